package ir.myket.billingclient.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Myket billing's purchase: the fields the store hands back, its JSON as the receipt.
 * No signature is made (the stand-in has no key), so it is empty.
 */
public class Purchase {
    private final String orderId;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final String developerPayload;
    private final String token;

    public Purchase(String orderId, String packageName, String sku, long purchaseTime, String developerPayload, String token) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public String getOrderId() { return orderId; }
    public String getPackageName() { return packageName; }
    public String getSku() { return sku; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getToken() { return token; }
    public String getSignature() { return ""; }
    /**
     * This is always 0 here, the same value written into the JSON, whereas the store's Purchase
     * reads its state from the purchase JSON it was given.
     */
    public int getPurchaseState() { return 0; }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", purchaseTime).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
