/*
 * Forwards Wortise app-open SDK callbacks for one mediation request id, each run on cpuExecutor.
 * Load results go to the request listener, while click, show and dismiss events are pushed into
 * the adapter's relays under the same id that showAd later reads.
 */
package ir.tapsell.mediation.adapter.wortise

import com.wortise.ads.AdError
import com.wortise.ads.appopen.AppOpenAd

import ir.tapsell.internal.cpuExecutor
import ir.tapsell.mediation.ad.request.AdNetworkRequestListener
import ir.tapsell.mediation.utils.common.fetchOrCreate

class AppOpenAdListener(
    val adapter: WortiseAppOpenAdapter,
    val requestId: String,
    val requestListener: AdNetworkRequestListener
) : AppOpenAd.Listener {
    
    override fun onAppOpenClicked(ad: AppOpenAd) {
        cpuExecutor {
            adapter.clickSubjects.fetchOrCreate(requestId).accept(true)
        }
    }
    
    override fun onAppOpenDismissed(ad: AppOpenAd) {
        cpuExecutor {
            adapter.closeSubjects.fetchOrCreate(requestId).accept(true)
        }
    }
    
    /**
     * The failure reason is the Wortise error's name, with an empty list as the third argument.
     */
    override fun onAppOpenFailedToLoad(ad: AppOpenAd, error: AdError) {
        cpuExecutor {
            requestListener.onFailure(requestId, error.name, emptyList())
        }
    }
    
    override fun onAppOpenLoaded(ad: AppOpenAd) {
        cpuExecutor {
            // Storing the ad before reporting success means a showAd call for this id finds it in
            // loadedAds.
            adapter.loadedAds[requestId] = ad
            requestListener.onSuccess(requestId, emptyList())
        }
    }
    
    override fun onAppOpenShown(ad: AppOpenAd) {
        cpuExecutor {
            adapter.impressionSubjects.fetchOrCreate(requestId).accept(true)
        }
    }
}
