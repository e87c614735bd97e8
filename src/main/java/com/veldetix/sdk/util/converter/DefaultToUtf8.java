/*
 * Spaces become "+" as in form encoding. If UTF-8 were unsupported, the text would be returned
 * unencoded.
 */
package com.veldetix.sdk.util.converter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL-encodes text as UTF-8; null stays null. */
public class DefaultToUtf8 {
	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
