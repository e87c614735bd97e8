/*
 * Reports a rewarded impression to the server and reads back whether the reward is valid. The
 * constructor fixes a PUT to that impression's rewarded path. onSetBody sends the reward token and
 * the SDK version in the request body. onResponse parses the JSON reply into RewardJson and builds
 * adInfo from it, so getAdInfo returns null until a reply has been parsed without error.
 */
package com.veldetix.sdk.packet;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.etc.AFUrl;
import com.veldetix.sdk.util.AFLogger;
import com.veldetix.sdk.util.converter.DefaultToUtf8;
import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * Implementation of AFHttpUrlConnectionPacket Class for REWARD Request.
 * 
 */
public class AFRewardPacket extends AFHttpUrlConnectionPacket {
	private String rewardToken = null;
	private AdInfo adInfo = null;

	public AdInfo getAdInfo() {
		return adInfo;
	}

	/**
	 * The path is built from the impression id, e.g. id "42" gives IMPRESSION + "/42/rewarded";
	 * the token is kept for the body.
	 */
	public AFRewardPacket(String impressionId, String rewardToken) {
		super(AFHttpMethodType.PUT, "" + AFUrl.IMPRESSION + "/" + impressionId
				+ "/rewarded");

		this.rewardToken = rewardToken;
	}

	/**
	 * Gson fills these fields by name from the reply, so their names must match the server's JSON
	 * keys.
	 */
	class RewardJson {
		Error error;
		Reward reward;

		private RewardJson() {
		}

		class Error {
			int type;
			String message;
		}

		class Reward {
			boolean valid;

			private Reward() {

			}
		}
	}

	@Override
	public String getQueryString() {
		// Returns null because the parameters travel in the request body written by onSetBody.
		return null;
	}

	@Override
	public void onResponse(InputStream inputStream) throws AFException,
			IOException {

		byte[] returnedBytes = readBytes(inputStream);

		if (returnedBytes == null) {
			throw new AFException(AFExceptionCode.INVALID_ADREQUEST_REWARDED);
		}

		String sResult = new String(returnedBytes, "UTF-8");

		AFLogger.d(this, "[Response]\n" + sResult);

		Gson gson = new Gson();
		RewardJson jsonResult = gson.fromJson(sResult, RewardJson.class);

		// Gson gives null for an empty reply; a server error object takes precedence over any
		// reward data.
		if (jsonResult == null) {
			throw new AFException(AFExceptionCode.INVALID_ADREQUEST_REWARDED);
		} else if (jsonResult.error != null) {
			throw new AFException(jsonResult.error.type,
					jsonResult.error.message);
		}

		adInfo = new AdInfo();
		// Relies on the reply carrying a reward object whenever it carries no error.
		adInfo.reward.valid = jsonResult.reward.valid;
	}

	@Override
	public void onSetBody(OutputStream outputStream) throws IOException {
		DataOutputStream dos = new DataOutputStream(outputStream);

		AFHttpPacketQueryString query = new AFHttpPacketQueryString(this);
		query.put("token", rewardToken);
		query.put("sdk_version", DefaultToUtf8.encode(AFGlobal.SDK_VERSION));

		AFLogger.d(this, "[QueryString]\n" + query.toString());

		String param = query.formatQuery();
		dos.writeBytes(param);

		dos.flush();
		// Closing the DataOutputStream also closes the stream it wraps.
		dos.close();
	}

	@Override
	public void onSetHeader(HttpURLConnection urlConnection)
			throws ProtocolException {
		setGeneralHeader(urlConnection);
	}
}
