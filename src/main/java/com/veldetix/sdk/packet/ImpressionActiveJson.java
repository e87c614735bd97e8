/*
 * Nested static classes mirror the answer's structure: an error, an auth token and the ad's active
 * flag.
 */
package com.veldetix.sdk.packet;

/** The server's answer to reusing a prefetched ad. */
class ImpressionActiveJson {
	Error error;
	Auth auth;
	AdImpression ad_impression;

	static class Error {
		int type;
		String message;
	}

	static class Auth {
		String access_token;
	}

	static class AdImpression {
		boolean active;
	}
}
