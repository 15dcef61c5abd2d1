// Stand-in for the ad-mediation SDK (adapter-facing part): the components that the host built,
// by the type each initializer names (componentType).
package ir.tapsell.internal

object TapsellInternals {
    private val components = mutableMapOf<Class<*>, Any>()

    /** Called by the host once it has built an adapter's component. */
    fun <T : Any> registerComponent(type: Class<T>, component: T) {
        components[type] = component
    }

    fun <T> getComponent(type: Class<T>): T? = components[type]?.let { type.cast(it) }
}
