/*
 * A packet's getHttpClientType returns one of these two values.
 */
package com.veldetix.sdk.packet;

/** Which HTTP client sends a packet. */
public enum AFHttpClientType {
	HTTP_URL_CONNECTION, DEFAULT_HTTP_CLIENT
}
