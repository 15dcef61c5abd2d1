// Stand-in for the ad-mediation SDK (adapter-facing part): the view group the app gives for a
// banner.
package ir.tapsell.mediation.ad.views.banner

import android.content.Context
import android.widget.FrameLayout

class BannerContainer(context: Context) : FrameLayout(context)
