package jp.co.renravia.ad_util;

/** Test-only hook into the billing stand-in: makes the user own an item, or nothing again. */
public class TestPurchases {

    public static void own(String sku) {
        Inventory.OWNED.put(sku, new Purchase(sku, ""));
    }

    public static void clear() {
        Inventory.OWNED.clear();
    }
}
