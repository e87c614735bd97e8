/*
 * Contract each store build implements for its app identity, product ids and purchase flow.
 * Interface fields are implicitly final, so the APPTYPEVERSION values are constants.
 */
package com.callalin.mapleliven;

public interface MapleLiveStoreInfo {
	public static int APPTYPEVERSION_KO = 0;
	public static int APPTYPEVERSION_ENG = 1;
	public static int APPTYPEVERSION_JAP = 2;
	public static int APPTYPEVERSION_FREE = 3;
	
	public int getAppTypeVersion();
	public String getAPPIDString();
	public String getStoreInfoString();
	public String getPIDString(int index);
	
	public void AlreadyPurchaseItems();
	public void startPurchase(int index, String tid);
	public void consumePurchase(int index);
	public void CallMarketLink();
	public void startPurchasePID(String pid, String tid);
	public void consumePurchasePID(String pid);
	
}
