/*
 * Pending rewards live as one JSON map, from impression id to RewardImpression, in a single
 * preference string that each step reads and rewrites whole. A record moves from INCOMPLETED to
 * INSTALL_CHECK_COMPLETED once its install condition holds, and to COMPLETED once the server marks
 * it valid. Collecting returns the COMPLETED items and deletes their records. Every write reloads
 * the map under the class lock, so concurrent steps do not drop each other's records.
 */
package com.veldetix.sdk.reward;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.packet.AFImpressionPacket;
import com.veldetix.sdk.request.AFRequestManager;
import com.veldetix.sdk.request.AFRewardRequest;
import com.veldetix.sdk.util.AFSharedPreference;

/**
 * Rewards of clicked reward ads. Each clicked ad is kept (by impression id, in the SDK's
 * preferences) until its reward is confirmed: for an install-check ad the target app must be
 * installed, then the server confirms the reward token. Confirmed rewards are handed out once.
 */
public class AFRewardManager {
	/**
	 * The single preference key holding the whole map; changing it leaves stored rewards unread.
	 */
	private static final String KEY = "reward_impressions";

	private static synchronized Map<String, RewardImpression> load(Context context) {
		Type type = new TypeToken<Map<String, RewardImpression>>() {}.getType();
		// A missing preference reads as "{}", giving an empty map. A null parse result is replaced
		// by an empty LinkedHashMap, so callers can always put into the map.
		Map<String, RewardImpression> map = new Gson().fromJson(AFSharedPreference.getString(context, KEY, "{}"), type);
		return map == null ? new LinkedHashMap<String, RewardImpression>() : map;
	}

	private static synchronized void save(Context context, Map<String, RewardImpression> map) {
		AFSharedPreference.putString(context, KEY, new Gson().toJson(map, new TypeToken<Map<String, RewardImpression>>() {}.getType()));
	}

	/** A reward ad was clicked: its reward waits for the check. */
	public static synchronized void addRewardImpressionAdInfo(Context context, AdInfo adInfo) {
		RewardImpression ri = new RewardImpression();
		ri.adImpressionId = adInfo.impression.adImpressionId;
		ri.rewardToken = adInfo.reward.token;
		// A missing logic type is stored as ordinal 0, the first REWARD_LOGIC_TYPE constant.
		ri.rewardLogicType = adInfo.reward.logicType == null ? 0 : adInfo.reward.logicType.ordinal();
		ri.rewardStatus = AdInfo.REWARD_CHECK_PHASE.INCOMPLETED.ordinal();
		ri.installIdentifier = adInfo.impression.installIdentifier;
		// Multiplying by 1000L keeps the sum in long arithmetic. For example, expireSeconds 86400
		// gives a date 86,400,000 ms (one day) from now.
		ri.rewardExpireDate = new Date(System.currentTimeMillis() + adInfo.reward.expireSeconds * 1000L);
		ri.rewardItemList = new ArrayList<AFImpressionPacket.RewardItemJson>();
		// Each AFRewardItem is copied field by field into RewardItemJson, the item type the stored
		// map holds.
		for (AFRewardItem item : adInfo.reward.items) {
			AFImpressionPacket.RewardItemJson json = new AFImpressionPacket.RewardItemJson();
			json.name = item.getName();
			json.unique_value = item.getUniqueValue();
			json.quantity = item.getQuantity();
			ri.rewardItemList.add(json);
		}
		Map<String, RewardImpression> map = load(context);
		// Keyed by impression id, so a second click on the same impression replaces its record,
		// resetting its status to INCOMPLETED and its expiry.
		map.put(ri.adImpressionId, ri);
		save(context, map);
	}

	/**
	 * Checks the waiting rewards off the main thread. With onlyImmediate, only rewards whose install
	 * check has already passed go to the server.
	 */
	public static void checkRewardItems(final Context context, final boolean onlyImmediate) {
		// All the work, including each requestReward call whose result is read on the next line,
		// runs on a new thread named rewardCheck rather than the caller's.
		new Thread(new Runnable() {
			public void run() {
				// This snapshot is loaded once and never saved. Status changes go through
				// setStatus, which reloads and saves.
				Map<String, RewardImpression> map = load(context);
				Date now = new Date();
				for (RewardImpression ri : map.values()) {
					// Confirmed or expired records are skipped but kept. Only
					// getAvailableRewardItems deletes records, and only COMPLETED ones.
					if (ri.rewardStatus == AdInfo.REWARD_CHECK_PHASE.COMPLETED.ordinal() || now.after(ri.rewardExpireDate)) continue;
					// A record not yet install-checked waits when onlyImmediate is set. An
					// install-check record also waits until checkPackage finds installIdentifier.
					// Any other logic type passes at once and is marked before the server call.
					if (ri.rewardStatus != AdInfo.REWARD_CHECK_PHASE.INSTALL_CHECK_COMPLETED.ordinal()) {
						if (onlyImmediate || (ri.rewardLogicType == AdInfo.REWARD_LOGIC_TYPE.LOGIC_INSTALL_CHECK.ordinal()
								&& !checkPackage(context, ri.installIdentifier))) continue;
						setStatus(context, ri.adImpressionId, AdInfo.REWARD_CHECK_PHASE.INSTALL_CHECK_COMPLETED);
					}
					// A record reaching here has passed the install step, now or in an earlier
					// run. A failed server call is therefore retried on the next check without
					// repeating that step.
					AFRewardRequest request = AFRequestManager.getInstance().requestReward(ri);
					// COMPLETED is set only after a successful request whose ad info reports the
					// reward valid; otherwise the status stays INSTALL_CHECK_COMPLETED.
					if (!request.isError() && request.getAdInfo() != null && request.getAdInfo().reward.valid) {
						setStatus(context, ri.adImpressionId, AdInfo.REWARD_CHECK_PHASE.COMPLETED);
					}
				}
			}
		}, "rewardCheck").start();
	}

	/**
	 * Stores a reward's new phase in what is kept now, so that rewards added or handed out while the
	 * check waited on the server stay as they are.
	 */
	private static synchronized void setStatus(Context context, String adImpressionId, AdInfo.REWARD_CHECK_PHASE phase) {
		Map<String, RewardImpression> map = load(context);
		RewardImpression ri = map.get(adImpressionId);
		if (ri != null) {
			ri.rewardStatus = phase.ordinal();
			save(context, map);
		}
	}

	/** The confirmed rewards not handed out yet; each is handed out once. */
	public static synchronized List<AFRewardItem> getAvailableRewardItems(Context context) {
		List<AFRewardItem> items = new ArrayList<AFRewardItem>();
		Map<String, RewardImpression> map = load(context);
		// An explicit iterator lets entries be removed during the walk.
		for (java.util.Iterator<RewardImpression> it = map.values().iterator(); it.hasNext();) {
			RewardImpression ri = it.next();
			if (ri.rewardStatus == AdInfo.REWARD_CHECK_PHASE.COMPLETED.ordinal()) {
				items.addAll(convertJsonToRewardItem(ri.rewardItemList));
				it.remove();
			}
		}
		// Saved even when nothing was removed. Removing and saving inside this synchronized call
		// keeps each reward from being returned twice.
		save(context, map);
		return items;
	}

	public static List<AFRewardItem> convertJsonToRewardItem(List<AFImpressionPacket.RewardItemJson> jsonItems) {
		List<AFRewardItem> items = new ArrayList<AFRewardItem>();
		// A null item list gives an empty list rather than null.
		if (jsonItems == null) return items;
		for (AFImpressionPacket.RewardItemJson json : jsonItems) {
			AFRewardItem item = new AFRewardItem();
			item.setName(json.name);
			item.setUniqueValue(json.unique_value);
			item.setQuantity(json.quantity);
			items.add(item);
		}
		return items;
	}

	/** True when an app with this package name is installed. */
	public static boolean checkPackage(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Value type in the string-keyed maps read through the Gson type tokens; AFRewardRequest sends
	 * adImpressionId and rewardToken.
	 */
	public static class RewardImpression
	{

	    /** 広告インプレッションID */
	    public String adImpressionId;
	    /** 報酬トークン */
	    public String rewardToken;
	    /** 報酬ステータス */
	    public int rewardStatus;
	    /** 報酬獲得ロジック */
	    public int rewardLogicType;
	    public List<AFImpressionPacket.RewardItemJson> rewardItemList;
	    public String installIdentifier;
	    /** 報酬トークンが切れる日付 */
	    public Date rewardExpireDate;
	}
}
