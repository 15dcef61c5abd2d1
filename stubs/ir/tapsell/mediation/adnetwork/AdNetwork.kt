// Stand-in for the ad-mediation SDK (adapter-facing part): the ad networks it mediates.
package ir.tapsell.mediation.adnetwork

object AdNetwork {
    enum class Name { Applovin, Chartboost, Fyber, UnityAds, Wortise, Yandex, Unknown }
}
