// Stand-in for the ad-mediation SDK (adapter-facing part): the app's native ad layout, a container
// holding the app's own views, and which of them shows each part of the ad.
package ir.tapsell.mediation.ad.views.ntv

import android.content.Context
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class NativeAdViewContainer(context: Context) : FrameLayout(context)

class NativeAdView(
    val container: NativeAdViewContainer,
    val titleView: TextView? = null,
    val descriptionView: TextView? = null,
    val logoView: ImageView? = null,
    val mediaView: FrameLayout? = null,
    val ctaButtonView: Button? = null,
    val sponsoredView: TextView? = null
)
