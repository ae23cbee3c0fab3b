/*
 * Stand-in for the billing helper's Inventory (TrivialDrive style): the purchases owned when the
 * inventory was queried. With no billing service nothing is owned, so it is empty (unpaid); OWNED is
 * a package-private hook that only test code (in this package) fills to act as a paid user.
 */
package jp.co.renravia.ad_util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	/** Purchases owned by SKU: only tests put anything here. */
	static final Map<String, Purchase> OWNED = new HashMap<String, Purchase>();

	private final Map<String, Purchase> purchases;

	Inventory() {
		purchases = new HashMap<String, Purchase>(OWNED);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
