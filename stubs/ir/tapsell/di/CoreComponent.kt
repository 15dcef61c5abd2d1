// Stand-in for the ad-mediation SDK (adapter-facing part): the core component that the host hands
// to each adapter's buildComponent.
package ir.tapsell.di

import android.content.Context

interface CoreComponent {
    fun context(): Context
}
