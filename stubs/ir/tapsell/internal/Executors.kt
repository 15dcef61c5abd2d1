// Stand-in for the ad-mediation SDK (adapter-facing part): its two executors. Both post the task to
// the main looper, so work runs in order and, under Robolectric's paused looper, when the looper
// is idled.
package ir.tapsell.internal

import android.os.Handler
import android.os.Looper

fun cpuExecutor(task: () -> Unit) {
    Handler(Looper.getMainLooper()).post(task)
}

fun uiExecutor(task: () -> Unit) {
    Handler(Looper.getMainLooper()).post(task)
}
