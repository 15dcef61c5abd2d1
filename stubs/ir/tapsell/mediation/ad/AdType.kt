// Stand-in for the ad-mediation SDK (adapter-facing part): the ad types.
package ir.tapsell.mediation.ad

enum class AdType { REWARDED, INTERSTITIAL, BANNER, NATIVE, APP_OPEN }
