// Stand-in for the ad-mediation SDK (adapter-facing part): the mediator's component that the host
// hands to each adapter's buildComponent.
package ir.tapsell.mediation.di

import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter

interface MediatorComponent {
    fun mediationInfoAdapter(): MediationInfoAdapter
}
