/*
 * Creates the UnityAds adapter's shared objects lazily and keeps each one in a static holder, so
 * every call after the first returns the same instance. The adTypeStateStore and loadCallbackStore
 * methods need nothing else to work. bannerAdapter also needs the core component to be set in
 * CoreComponentHolder beforehand.
 */
package ir.tapsell.mediation.adapter.unityads

internal class UnityAdsComponentProvider : UnityAdsComponent {

    override fun adTypeStateStore(): AdTypeStateStore {
        if (AdTypeStateStoreHolder.instance == null) {
            AdTypeStateStoreHolder.instance = AdTypeStateStore()
        }
        // Right after the assignment above, this check only reaches the throw if the holder is
        // cleared in between.
        return AdTypeStateStoreHolder.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    }

    override fun loadCallbackStore(): LoadCallbackStore {
        if (LoadCallbackStoreHolder.instance == null) {
            LoadCallbackStoreHolder.instance = LoadCallbackStore()
        }
        return LoadCallbackStoreHolder.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    }

    override fun bannerAdapter(): UnityAdsBannerAdapter {
        if (UnityAdsBannerAdapterProvider.instance == null) {
            // The adapter needs the core component's context, so asking for it before that
            // component is set throws, and nothing is cached.
            val coreComponent = CoreComponentHolder.coreComponent
                ?: throw UninitializedPropertyAccessException("lateinit property coreComponent has not been initialized")
            UnityAdsBannerAdapterProvider.instance = UnityAdsBannerAdapter(coreComponent.context())
        }
        return UnityAdsBannerAdapterProvider.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    }
}
