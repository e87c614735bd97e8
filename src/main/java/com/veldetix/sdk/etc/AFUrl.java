/*
 * Each endpoint is built at toString time by joining the shared, mutable base address with the
 * constant's path, so one setBaseUrl call changes every endpoint at once.
 */
package com.veldetix.sdk.etc;

/**
 * The ad server's addresses, all under one base address (a setting: setBaseUrl, or the
 * veldetix.base_url system property).
 */
public enum AFUrl {
	SESSION("/session"), REQUEST("/impression"), IMPRESSION("/impression"),
	PUSH_REGISTRATION("/push_notification/register"), PUSH_RUN("/push_notification");

	/**
	 * Read once when the enum class loads; without the property a built-in default is used.
	 */
	private static String baseUrl = System.getProperty("veldetix.base_url", "http://localhost:18070/api");

	private final String path;

	AFUrl(String path) {
		this.path = path;
	}

	public static void setBaseUrl(String url) {
		baseUrl = url;
	}

	@Override
	public String toString() {
		return baseUrl + path;
	}
}
