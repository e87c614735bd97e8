/*
 * Sends one account-server call over HTTP and turns every outcome, success or failure, into an
 * NPResult the caller can inspect. Callers add parameters with put and then call execute with the
 * server base. execute blocks on network I/O for up to the two timeouts, so it must run off the UI
 * thread. The listener is only stored here and returned by getListener to whatever delivers the
 * result.
 */
package kr.co.callalin.npaccount.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPResult;

/**
 * One call to the account server: its parameters go as a JSON body to the type's endpoint, and the
 * JSON answer is read into the result class. The result carries the type's code as requestTag; a
 * call that gets no answer reports CODE_INVALID_NETWORK.
 */
public class NPRequest {
	private final NPRequestType type;
	private final NPListener listener;
	private final Class<? extends NPResult> resultClass;
	/**
	 * Insertion-ordered, so the JSON body lists parameters in the order they were put; putting the
	 * same name twice keeps only the later value.
	 */
	protected final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public NPRequest(NPRequestType type, NPListener listener, Class<? extends NPResult> resultClass) {
		this.type = type;
		this.listener = listener;
		this.resultClass = resultClass;
	}

	/**
	 * Returns this so calls can be chained, e.g. put("a", 1).put("b", 2).
	 */
	public NPRequest put(String name, Object value) {
		params.put(name, value);
		return this;
	}

	public NPListener getListener() {
		return listener;
	}

	/** Sends the call to the server at base (the part of the URL before /sdk) and waits for the answer. */
	public NPResult execute(String base) {
		NPResult result;
		HttpURLConnection conn = null;
		try {
			String url = type.getUrl().replaceFirst("^https://api\\.example", base);
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading may each wait at most 10 seconds; a timeout throws and is
			// reported as CODE_INVALID_NETWORK below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// Gson serializes the whole params map as one JSON object; an empty map sends {}.
			out.write(new Gson().toJson(params).getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, is reported as a network
			// failure whose text carries the status, e.g. HTTP 500.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				result = new NPResult(NPResult.CODE_INVALID_NETWORK, "HTTP " + conn.getResponseCode());
			} else {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Reads in 4 KB chunks until end of stream, buffering the full body before
				// parsing.
				for (int n; (n = in.read(buf)) != -1;) {
					body.write(buf, 0, n);
				}
				in.close();
				// Gson builds the declared result subclass; an empty body yields null, which is
				// handled after the try.
				result = new Gson().fromJson(body.toString("UTF-8"), resultClass);
			}
		} catch (com.google.gson.JsonParseException e) {
			// Malformed or mismatched JSON becomes CODE_PARSE_ERR1 with the exception text; this
			// catch must stay ahead of the general one.
			result = new NPResult(NPResult.CODE_PARSE_ERR1, e.toString());
		} catch (Exception e) {
			// Anything else, such as no connection, a timeout or a bad URL, is reported as a
			// network failure.
			result = new NPResult(NPResult.CODE_INVALID_NETWORK, e.toString());
		} finally {
			// Runs on every path, so the connection is released even after a failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
		// An OK status with nothing to parse leaves result null, so it ends as CODE_PARSE_ERR2
		// instead of failing on the next line.
		if (result == null) {
			result = new NPResult(NPResult.CODE_PARSE_ERR2, "empty answer");
		}
		// Set on every outcome, errors included, so the receiver can tell which request type
		// produced it.
		result.requestTag = type.getCode();
		return result;
	}
}
