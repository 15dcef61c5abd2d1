package ir.myket.billingclient.util;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Myket billing's inventory: the purchases owned when it was queried. */
public class Inventory {
    /**
     * Purchases only; the store's Inventory also holds SKU details.
     */
    private final List<Purchase> purchases;

    public Inventory(List<Purchase> purchases) {
        this.purchases = new ArrayList<>(purchases);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }
}
