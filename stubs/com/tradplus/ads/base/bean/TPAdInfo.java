package com.tradplus.ads.base.bean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the ad SDK (com.tradplus.ads), which is not served: what a listener learns about
 * an ad, built from its request. Nothing is auctioned here, so the price is 0.
 */
public class TPAdInfo {
    public String tpAdUnitId;
    public String adSourceName = "stand-in";
    public String adSourceId;
    public String adNetworkId = "0";
    public String isoCode = Locale.getDefault().getCountry();
    public long loadTime;
    /**
     * Always zero here, unlike the real SDK, which reports the winning network's price.
     */
    public String ecpm = "0";
    public String ecpmcny = "0";
    public String ecpmExact = "0";
    public String ecpmPrecision = "estimated";
    public String ecpmLevel = "1";
    public int waterfallIndex = 0;
    public Map<String, Object> impPaidData = new HashMap<>();

    public TPAdInfo(String adUnitId, long loadTime) {
        tpAdUnitId = adUnitId;
        adSourceId = adUnitId;
        this.loadTime = loadTime;
        impPaidData.put("paid_valueMicros", 0L);
        impPaidData.put("paid_currencycode", "USD");
        impPaidData.put("paid_precision", ecpmPrecision);
    }
}
