package com.tradplus.ads.base.bean;

/**
 * Stand-in for the ad SDK (com.tradplus.ads), which is not served: the loaded ad handed to a
 * splash listener.
 */
public class TPBaseAd {
}
