/*
 * Holds the tag that Chartboost adapter code passes to Tlog.
 */
package ir.tapsell.mediation.adapter.chartboost

object LogTag {
    internal const val T_CHARTBOOST = "Chartboost"
}
