// Stand-in for the ad-mediation SDK (adapter-facing part): its error type.
package ir.tapsell.internal

open class TapsellException(message: String) : RuntimeException(message)
