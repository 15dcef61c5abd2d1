// Stand-in for the ad-mediation SDK (adapter-facing part): its log, written to the Android log
// under the tag "Tapsell" as "[tag] message {key=value, ...}".
package ir.tapsell.internal.log

import android.util.Log

object Tlog {
    private const val TAG = "Tapsell"

    fun trace(tag: String, message: String, vararg data: Pair<String, Any?>) {
        Log.v(TAG, format(tag, message, data))
    }

    fun debug(tag: String, message: String, vararg data: Pair<String, Any?>) {
        Log.d(TAG, format(tag, message, data))
    }

    fun error(tag: String, message: String, vararg data: Pair<String, Any?>) {
        Log.e(TAG, format(tag, message, data))
    }

    private fun format(tag: String, message: String, data: Array<out Pair<String, Any?>>) =
        "[$tag] $message" + if (data.isEmpty()) "" else data.joinToString(", ", " {", "}") { "${it.first}=${it.second}" }
}
