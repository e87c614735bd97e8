/*
 * Base for packets sent through the Apache DefaultHttpClient path. It fixes the client type and
 * leaves subclasses to fill the request's headers and body and to parse the response stream.
 * Parsing may fail with AFException or IOException.
 */
package com.veldetix.sdk.packet;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpUriRequest;

import com.veldetix.sdk.AFException;

/** A packet sent with Apache's DefaultHttpClient. */
public abstract class AFDefaultHttpClientPacket extends AFHttpPacket {
	public AFDefaultHttpClientPacket(AFHttpMethodType type, String urlString) {
		super(type, urlString);
	}

	@Override
	public AFHttpClientType getHttpClientType() {
		return AFHttpClientType.DEFAULT_HTTP_CLIENT;
	}

	public abstract void onSetHeader(HttpUriRequest request);

	public abstract void onSetBody(HttpUriRequest request);

	public abstract void onResponse(InputStream is) throws AFException, IOException;
}
