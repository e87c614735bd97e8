/*
 * Holds owned purchases keyed by product id; only this package fills it, and callers read it.
 */
package com.callalin.mapleliven.gp.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The purchases the store says this user owns, by product id. */
public class Inventory {
	/**
	 * Insertion order is kept, and a repeated id replaces the earlier purchase in its old
	 * position.
	 */
	Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

	public List<Purchase> getAllPurchases() { return new ArrayList<Purchase>(mPurchaseMap.values()); }

	void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
