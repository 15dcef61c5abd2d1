package ir.myket.billingclient;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.myket.billingclient.util.IabResult;
import ir.myket.billingclient.util.Inventory;
import ir.myket.billingclient.util.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Myket's in-app billing helper (the store is not rebuilt). Setup succeeds; a purchase
 * answers unpaid unless a test's own call (allowNextPurchase) lets the next one through, which is
 * then owned until consumed. The key is kept, never checked; no signature is made. Every answer
 * comes from the main looper.
 */
public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String packageName;
    private final List<Purchase> owned = new ArrayList<>();
    private boolean setupDone = false;
    private boolean debug = false;
    private boolean payNext = false;

    public IabHelper(Context context, String base64PublicKey) {
        packageName = context.getPackageName();
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        main.post(() -> {
            setupDone = true;
            listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
        });
    }

    /** A test's own call: the next purchase goes through. */
    public void allowNextPurchase() {
        payNext = true;
    }

    public void launchPurchaseFlow(Activity act, String sku, OnIabPurchaseFinishedListener listener, String extraData) {
        // Without setup this answers unpaid, and the inventory and consume calls below answer
        // failures, whereas the store's IabHelper throws IllegalStateException from its setup
        // check.
        boolean pay = setupDone && payNext;
        payNext = false;
        main.post(() -> {
            if (!pay) {
                listener.onIabPurchaseFinished(new IabResult(false, "Purchase not paid: " + sku), null);
                return;
            }
            Purchase purchase = new Purchase(UUID.randomUUID().toString(), packageName, sku,
                    System.currentTimeMillis(), extraData, UUID.randomUUID().toString());
            owned.add(purchase);
            listener.onIabPurchaseFinished(new IabResult(true, "Success"), purchase);
        });
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        main.post(() -> listener.onQueryInventoryFinished(
                new IabResult(setupDone, setupDone ? "Inventory refresh successful." : "Billing not set up."),
                new Inventory(setupDone ? owned : new ArrayList<>())));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        main.post(() -> {
            boolean consumed = setupDone && owned.remove(purchase);
            listener.onConsumeFinished(purchase, new IabResult(consumed,
                    consumed ? "Successful consume of sku " + purchase.getSku() : "Item not owned: " + purchase.getSku()));
        });
    }

    public void dispose() {
        setupDone = false;
        owned.clear();
    }
}
