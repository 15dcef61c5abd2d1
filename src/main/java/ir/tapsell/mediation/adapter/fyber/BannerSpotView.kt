/*
 * A plain FrameLayout that carries its ad spot, so the adapter can later bind or destroy it.
 */
package ir.tapsell.mediation.adapter.fyber

import android.content.Context
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.InneractiveAdSpot

internal class BannerSpotView(context: Context, val spot: InneractiveAdSpot) : FrameLayout(context)
