/*
 * Sends one HTTP packet and passes the response back to it. The packet is marked started and its
 * query string, if any, is appended to its URL. The packet's client type then picks
 * `HttpURLConnection` or Apache `DefaultHttpClient`, casting the packet to the matching subclass.
 * Each response stream is wrapped in gzip decoding when Content-Encoding says so and goes to the
 * packet's `onResponse`. Any exception marks the packet as errored, and `finish()` in the finally
 * block runs on every path. `run()` is called on a pool thread by the executor or directly, on the
 * caller's thread, by `processPacket`.
 */
package com.veldetix.sdk.packet;

import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.util.AFLogger;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

class AFHttpPacketRequestThread extends Thread {
	/*package*/ final AFHttpPacketProcessor processor; 
	private AFHttpPacket packet = null;

	/**
	 * HTTP 패킷 전송 스레드.
	 * @param packet HTTP 패킷
	 */
	public AFHttpPacketRequestThread(AFHttpPacketProcessor processor, AFHttpPacket packet) {
		this.processor = processor;
		this.packet = packet;
	}
	
	/**
	 * Returns true only for a non-null connection whose Content-Encoding equals "gzip" ignoring
	 * case, so "GZIP" also counts.
	 */
	private boolean isGzip(final HttpURLConnection conn) { 
		boolean flag = false; 
		if (conn != null) { 
			String encoding = conn.getContentEncoding();
			
			if ((encoding != null)) {
				flag = encoding.equalsIgnoreCase("gzip");
			}
		} 
		return flag; 
	}
	
	private boolean isGzip(final HttpResponse response) { 
		boolean flag = false; 
		if (response != null) { 
			final Header encoding = response.getFirstHeader("Content-Encoding"); 
			if (encoding != null) {
				if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) { 
					flag = true; 
				}
			} 
		} 
		return flag; 
	}

	public void run() {
		InputStream is = null;
		HttpURLConnection httpUrlConnection = null;
		DefaultHttpClient http = null;
		URL url = null;
		try {
			// A canceled packet returns before `start()`, but the finally block still calls
			// `finish()`, so its phase goes from INITIATED straight to FINISHED without anything
			// being sent.
			if (packet.isCanceled() == true) {
				AFLogger.w(this, "[Canceled]" + this);
				return;
			}

			AFLogger.i(this, "[Start]" + this);
			packet.start();

			String queryString = packet.getQueryString();
			String packetURLString = packet.getUrl();

			// Packets that send their parameters in the body return null here and keep the bare
			// URL; otherwise the URL becomes e.g. "<url>?access_token=…&sdk_version=…".
			if (queryString != null) {
				packetURLString = packetURLString + "?" + queryString;
			}
			url = new URL(packetURLString);
			AFLogger.d(this, "[URL]\n" + url.toString());

			switch (packet.getHttpClientType()) {
				case HTTP_URL_CONNECTION:
					AFHttpUrlConnectionPacket httpUrlConnectionPacket = (AFHttpUrlConnectionPacket)packet;
					httpUrlConnection = (HttpURLConnection)url.openConnection();
					httpUrlConnectionPacket.onSetHeader(httpUrlConnection);
					// The body is written only if `onSetHeader` turned output on; a packet whose
					// header step leaves output off sends no body even if `onSetBody` would write
					// one.
					if (httpUrlConnection.getDoOutput()) {
						httpUrlConnectionPacket.onSetBody(httpUrlConnection.getOutputStream());
					}
					if (isGzip(httpUrlConnection)) {
						is = new GZIPInputStream(httpUrlConnection.getInputStream());
					} else {
						is = new BufferedInputStream(httpUrlConnection.getInputStream());
					}
					httpUrlConnectionPacket.onResponse(is);
					break;
				case DEFAULT_HTTP_CLIENT:
					AFDefaultHttpClientPacket defaultHttpClientPacket = (AFDefaultHttpClientPacket)packet;
					http = new DefaultHttpClient();
					HttpUriRequest httpRequest;
					switch (defaultHttpClientPacket.getHttpMethodType()) {
					case GET:
						// The URL carries the query string built above, as with HttpURLConnection.
						httpRequest = new HttpGet(packetURLString);
						break;
					case PUT:
						httpRequest = new HttpPut(packetURLString);
						break;
					case POST:
						httpRequest = new HttpPost(packetURLString);
						break;
					default:
						// Methods other than GET, PUT and POST fall into the generic catch below
						// and mark the packet as errored.
						throw new Exception("unknown http method type");
					}
					defaultHttpClientPacket.onSetHeader(httpRequest);
					HttpResponse response = http.execute(httpRequest);
					if (isGzip(response)) {
						is = new GZIPInputStream(response.getEntity().getContent());
					} else {
						is = new BufferedInputStream(response.getEntity().getContent());
					}
					defaultHttpClientPacket.onResponse(is);
					break;
				default:
					throw new Exception("unknown http client type");
			}
		} catch (AFException e) {
			AFGlobal.onExceptionCaught(e);
			// `error()` stops the stopwatch and sets ERROR, but the phase change to FINISHED still
			// comes from the finally block.
			packet.error();
		} catch (Exception e) {
			AFGlobal.onExceptionCaught(new AFException(e));
			packet.error();
		} finally {
			// A failure while closing also marks the packet as errored, yet `finish()` below still
			// runs.
			try {
				if (is != null) is.close();
				if (httpUrlConnection != null) httpUrlConnection.disconnect();
				if (http != null) http.getConnectionManager().shutdown();
			} catch (Exception e) {
				AFGlobal.onExceptionCaught(new AFException(e));
				packet.error();
			}
			packet.finish();
			AFLogger.i(this, "[End]" + this);
		}
	}

	public String toString() {
		return "{ " + super.toString() 
			+ ", packet: " + packet 
			+ " }";
	}
}
