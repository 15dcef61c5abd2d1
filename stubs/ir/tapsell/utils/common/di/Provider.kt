// Stand-in for the ad-mediation SDK (adapter-facing part): a dependency provider. Providers define
// get() or provide(); one answers through the other.
package ir.tapsell.utils.common.di

interface Provider<T> {
    fun get(): T = provide()
    fun provide(): T = throw IllegalStateException("${javaClass.name} provides nothing")
}
