/*
 * Wraps a mediation info adapter for caching in MediationInfoProvider.
 */
package ir.tapsell.mediation.adapter.wortise

import ir.tapsell.mediation.adnetwork.adapter.MediationInfoAdapter

internal class MediationInfoHolder(val mediationInfoAdapter: MediationInfoAdapter)
