// Stand-in for the ad-mediation SDK: how a shown ad ended.
package ir.tapsell.mediation.ad.show

enum class AdShowCompletionState { COMPLETED, SKIPPED, UNKNOWN }
