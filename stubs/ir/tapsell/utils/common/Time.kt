// Stand-in for the ad-mediation SDK (adapter-facing part): a duration in milliseconds, made as
// millis(n) or n.millis().
package ir.tapsell.utils.common

data class Time(val millis: Long)

fun millis(value: Long) = Time(value)

@JvmName("toMillis")
fun Long.millis() = Time(this)
