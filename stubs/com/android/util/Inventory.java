/*
 * Stand-in for the in-app billing helper's inventory: the purchases owned and not yet consumed.
 */
package com.android.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	Inventory(Map<String, Purchase> owned) {
		mPurchaseMap.putAll(owned);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}
}
