// Stand-in for the ad-mediation SDK (adapter-facing part): the per-show options of each ad type
// (the adapters read none of them).
package ir.tapsell.mediation.adnetwork

sealed class AdOptions {
    class Banner : AdOptions()
    class Interstitial : AdOptions()
    class Rewarded : AdOptions()
    class Native : AdOptions()
    class AppOpen : AdOptions()
}
