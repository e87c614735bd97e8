// Stand-in for the account (sign-in) server that can't be had here: a small HTTP server on this
// machine. Each /sdk/<call>.nx request is a JSON body and is answered as
// {"errorCode":..,"errorText":..,"result":{..}} from what it is sent and what the server holds: users
// with passwords, sessions, terms, banners, coupons and push registrations. Provider sign-ins
// (guest, Facebook, Google+) sign the sending device in. Tests and runs start it on the port the
// npaccount_api_base setting names and stop it after.
package com.callalin.standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class AccountServer {
	public static final int WRONG_ID_PW = 5001, INVALID_SESSION = 5002, INVALID_COUPON = 5003, TERMS_NOT_AGREED = 5004;

	private final HttpServer server;
	private final Gson gson = new Gson();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final List<String> userOrder = new ArrayList<String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final List<Map<String, Object>> terms = new ArrayList<Map<String, Object>>();
	private final Map<Integer, List<Map<String, Object>>> banners = new HashMap<Integer, List<Map<String, Object>>>();
	private final Set<String> coupons = new HashSet<String>();
	/** Devices registered for push. */
	public final Set<String> pushDevices = new HashSet<String>();
	/** The calls received, oldest first ("signIn", "getTerms", ...). */
	public final List<String> calls = new ArrayList<String>();
	/** The parameters each call was last sent. */
	public final Map<String, Map<String, Object>> lastParams = new HashMap<String, Map<String, Object>>();
	public Map<String, Object> endBanner;
	public Map<String, Object> customerService;
	public final Map<Integer, Integer> bannerClicks = new HashMap<Integer, Integer>();
	private int sessionCount = 0;

	public AccountServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body;
				String type = "application/json; charset=UTF-8";
				if (path.startsWith("/sdk/") && path.endsWith(".nx")) {
					String call = path.substring(5, path.length() - 3);
					@SuppressWarnings("unchecked")
					Map<String, Object> params = gson.fromJson(LoopbackHttp.read(exchange.getRequestBody()), Map.class);
					synchronized (AccountServer.this) {
						calls.add(call);
						lastParams.put(call, params);
						body = gson.toJson(answer(call, params == null ? new HashMap<String, Object>() : params)).getBytes("UTF-8");
					}
				} else {
					body = ("<html><head><title>" + path + "</title></head><body>" + path + "</body></html>").getBytes("UTF-8");
					type = "text/html; charset=UTF-8";
				}
				LoopbackHttp.respond(exchange, 200, type, body);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addUser(String id, String pw) {
		passwords.put(id, pw);
		userOrder.add(id);
	}

	public synchronized void addTerm(int termID, String title, String content) {
		Map<String, Object> term = new LinkedHashMap<String, Object>();
		term.put("termID", termID);
		term.put("title", title);
		term.put("content", content);
		terms.add(term);
	}

	public synchronized void addBanner(int groupCode, Map<String, Object> banner) {
		if (!banners.containsKey(groupCode)) banners.put(groupCode, new ArrayList<Map<String, Object>>());
		banners.get(groupCode).add(banner);
	}

	public synchronized void addCoupon(String pin) {
		coupons.add(pin);
	}

	private static Map<String, Object> ok(Object result) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("errorCode", 0);
		answer.put("errorText", "");
		answer.put("result", result);
		return answer;
	}

	private static Map<String, Object> error(int code, String text) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("errorCode", code);
		answer.put("errorText", text);
		answer.put("errorDetail", text);
		return answer;
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
		return m;
	}

	private static String str(Map<String, Object> params, String name) {
		Object v = params.get(name);
		if (v instanceof Double) return String.valueOf(((Double) v).longValue());
		return v == null ? null : String.valueOf(v);
	}

	private Map<String, Object> signIn(String user, int loginType) {
		String session = "session-" + (++sessionCount);
		sessions.put(session, user);
		if (!userOrder.contains(user)) userOrder.add(user);
		return ok(map("npSession", session, "npsn", 100000L + userOrder.indexOf(user), "userID", user, "loginType", loginType));
	}

	private boolean passwordMatches(Map<String, Object> params) {
		String id = str(params, "id");
		return id != null && str(params, "pw") != null && str(params, "pw").equals(passwords.get(id));
	}

	private static String digest(String text) {
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Map<String, Object> answer(String call, Map<String, Object> params) {
		String session = str(params, "npSession");
		String user = session == null ? null : sessions.get(session);
		if (call.equals("signIn")) {
			int loginType = (int) Double.parseDouble(str(params, "loginType"));
			if (loginType == 1) {
				return passwordMatches(params) ? signIn(str(params, "id"), 1) : error(WRONG_ID_PW, "wrong ID or password");
			}
			return signIn(loginType + ":" + str(params, "deviceID"), loginType);
		} else if (call.equals("recoverUser")) {
			return passwordMatches(params) ? signIn(str(params, "id"), 1) : error(10012, "wrong ID or password");
		} else if (call.equals("getNexonSNByNXKLogin")) {
			return passwordMatches(params) ? ok(map("nexonSN", 100000L + userOrder.indexOf(str(params, "id")))) : error(WRONG_ID_PW, "wrong ID or password");
		} else if (call.equals("getTerms")) {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> term : terms) {
				if (params.get("termID") == null || str(params, "termID").equals(String.valueOf(term.get("termID")))) found.add(term);
			}
			return ok(map("terms", found));
		} else if (call.equals("agreeTerms")) {
			Object ids = params.get("termIDs");
			for (Map<String, Object> term : terms) {
				if (!(ids instanceof List) || !((List<?>) ids).contains(((Integer) term.get("termID")).doubleValue())) {
					return error(TERMS_NOT_AGREED, "every term must be agreed to");
				}
			}
			return ok(map("version", terms.size(), "signature", digest(user + ":" + terms.size())));
		} else if (call.equals("getInitData")) {
			return ok(map("serviceID", "mapleliven", "serviceClientId", "mapleliven-client", "endBannerInfo", endBanner));
		} else if (call.equals("getSvcInfoForCS")) {
			return ok(customerService);
		} else if (call.equals("getBannerList")) {
			List<Map<String, Object>> list = banners.get((int) Double.parseDouble(str(params, "groupCode")));
			return ok(map("bannerList", list == null ? new ArrayList<Object>() : list));
		} else if (call.equals("incrBannerClickCount")) {
			int sn = (int) Double.parseDouble(str(params, "sn"));
			bannerClicks.put(sn, bannerClicks.containsKey(sn) ? bannerClicks.get(sn) + 1 : 1);
			return ok(null);
		} else if (call.equals("getSvcInfo")) {
			return ok(map("svcID", "mapleliven"));
		} else if (call.equals("encryptForJoinNXKWithGPlus")) {
			String data = Base64.getEncoder().encodeToString(gson.toJson(params).getBytes());
			return ok(map("joinURL", "https://member.portal.example/mobile/join/join.aspx", "encryptData", data));
		} else if (call.equals("encryptForNXKRealNameAuthentication")) {
			return ok(map("encryptData", Base64.getEncoder().encodeToString(String.valueOf(params.get("id")).getBytes())));
		}
		// the calls below need a signed-in player
		if (user == null) {
			return error(INVALID_SESSION, "not signed in");
		}
		if (call.equals("logoutSVC") || call.equals("unregisterSVC")) {
			sessions.remove(session);
			return ok(null);
		} else if (call.equals("registerPush")) {
			pushDevices.add(str(params, "deviceID"));
			return ok(null);
		} else if (call.equals("unregisterPush")) {
			pushDevices.remove(str(params, "deviceID"));
			return ok(null);
		} else if (call.equals("putCouponPin")) {
			return coupons.remove(str(params, "couponPin")) ? ok(null) : error(INVALID_COUPON, "invalid coupon");
		}
		return error(404, "unknown call " + call);
	}
}
