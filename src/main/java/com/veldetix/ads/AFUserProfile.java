/*
 * Holds one shared profile object, created on the first getInstance call, that stores a single
 * deviceMarketAppId string for other code to set and read.
 */
package com.veldetix.ads;

public class AFUserProfile {
	
	// members
	private static AFUserProfile instance = null;
	/**
	 * Stays null until setDeviceMarketAppId is called.
	 */
	private String     deviceMarketAppId;
	
	
	/*************************
	 * singleton
	 *************************/
	
	public static AFUserProfile getInstance(){
		if (instance == null) instance = new AFUserProfile();
		return instance;
	}
	

	/*************************
	 * getter & setter
	 *************************/
	
	public String getDeviceMarketAppId() {
		return deviceMarketAppId;
	}

	public void setDeviceMarketAppId(String deviceMarketAppId) {
		this.deviceMarketAppId = deviceMarketAppId;
	}
}
