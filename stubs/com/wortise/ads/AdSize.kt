// Stand-in for the Wortise ads SDK's banner sizes, in dp; -1 takes the size of the view.
package com.wortise.ads

import android.content.Context

class AdSize(val width: Int, val height: Int) {
    companion object {
        val HEIGHT_50 = AdSize(-1, 50)
        val HEIGHT_90 = AdSize(-1, 90)
        val HEIGHT_250 = AdSize(-1, 250)
        val MATCH_VIEW = AdSize(-1, -1)

        /** The given width (the screen's when not positive), 90 dp high from 728 dp wide, else 50. */
        fun getAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
            val w = if (width > 0) width else context.resources.configuration.screenWidthDp
            return AdSize(w, if (w >= 728) 90 else 50)
        }
    }
}
