// Stand-in for the account (sign-in) server that can't be had here: a small HTTP server on this
// machine. Each /sdk/<call>.nx request is a JSON body and is answered as
// {"errorCode":..,"errorText":..,"result":{..}} from what it is sent and what the server holds: users
// with passwords (withdrawn, or waiting for the real-name check), sessions, terms, banners, coupons and
// push registrations. Guest and Facebook sign-ins sign the sending device in, Google+ the device's Google
// account. Its pages: the notice and FAQ boards list the posts published to them; the member pages join
// a member from the join data it sealed, find an ID or password, and do the real-name check; any other
// page only names its path. Tests and runs start it on the port the npaccount_api_base setting names and
// stop it after.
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
	public static final int WITHDRAWN = 1301, NEED_AUTH = 2012;

	private final HttpServer server;
	private final Gson gson = new Gson();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final List<String> userOrder = new ArrayList<String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final List<Map<String, Object>> terms = new ArrayList<Map<String, Object>>();
	private final Map<Integer, List<Map<String, Object>>> banners = new HashMap<Integer, List<Map<String, Object>>>();
	private final Set<String> coupons = new HashSet<String>();
	private final Map<String, String> emails = new HashMap<String, String>();
	private final Set<String> withdrawn = new HashSet<String>();
	private final Set<String> needCheck = new HashSet<String>();
	private final Map<String, List<String[]>> posts = new HashMap<String, List<String[]>>();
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
						lastParams.put(call, params);
						calls.add(call);
						body = gson.toJson(answer(call, params == null ? new HashMap<String, Object>() : params)).getBytes("UTF-8");
					}
				} else {
					Map<String, String> params = LoopbackHttp.form(exchange);
					synchronized (AccountServer.this) {
						body = ("<html><head><title>" + path + "</title></head><body>" + page(path, params) + "</body></html>").getBytes("UTF-8");
					}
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

	/** The member signs in only after the real-name check. */
	public synchronized void needRealNameCheck(String id) {
		needCheck.add(id);
	}

	/** A post on a board (NPAccount's notice or faq). */
	public synchronized void addPost(String boardID, String title, String text) {
		if (!posts.containsKey(boardID)) posts.put(boardID, new ArrayList<String[]>());
		posts.get(boardID).add(new String[] { title, text });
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
		if (withdrawn.contains(user)) return error(WITHDRAWN, "withdrawn member");
		if (needCheck.contains(user)) return error(NEED_AUTH, "real-name check needed");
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
			return signIn(loginType + ":" + str(params, loginType == 103 ? "account" : "deviceID"), loginType);
		} else if (call.equals("recoverUser")) {
			if (!passwordMatches(params)) return error(10012, "wrong ID or password");
			withdrawn.remove(str(params, "id"));
			return signIn(str(params, "id"), 1);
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
			return ok(map("encryptData", Base64.getUrlEncoder().withoutPadding().encodeToString(String.valueOf(params.get("id")).getBytes())));
		}
		// the calls below need a signed-in player
		if (user == null) {
			return error(INVALID_SESSION, "not signed in");
		}
		if (call.equals("logoutSVC") || call.equals("unregisterSVC")) {
			sessions.remove(session);
			if (call.equals("unregisterSVC")) withdrawn.add(user);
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

	private static final String CLOSE = " <a href=\"nxp://webviewclose\">Close</a>";

	private String page(String path, Map<String, String> params) throws IOException {
		if (path.equals("/view/noticeList.nx")) {
			StringBuilder list = new StringBuilder();
			List<String[]> board = posts.get(params.get("boardID"));
			for (String[] post : board == null ? new ArrayList<String[]>() : board) {
				list.append("<h3>").append(post[0]).append("</h3><p>").append(post[1]).append("</p>");
			}
			return list.length() == 0 ? "No posts yet." : list.toString();
		} else if (path.equals("/member/mobile/join/join.aspx")) {
			// the join data is what encryptForJoinNXKWithGPlus sealed
			String sealed = params.get("encData"), id = params.get("id"), pw = params.get("pw");
			Object sealedEmail = gson.fromJson(new String(Base64.getDecoder().decode(sealed), "UTF-8"), Map.class).get("email");
			String email = sealedEmail == null ? params.get("email") : String.valueOf(sealedEmail);
			if (id != null && id.length() > 0 && pw != null && pw.length() > 0 && email != null && email.length() > 0 && !passwords.containsKey(id)) {
				addUser(id, pw);
				emails.put(id, email);
				return "Welcome, " + id + "." + CLOSE;
			}
			return (id == null ? "" : "That ID is taken or the form is not filled. ") + "<form method=\"post\"><input type=\"hidden\" name=\"encData\" value=\""
					+ sealed + "\">" + (sealedEmail == null ? "E-mail <input name=\"email\">" : email) + " ID <input name=\"id\"> Password <input type=\"password\" name=\"pw\"> <button>Join</button></form>";
		} else if (path.equals("/member/mobile/find/findid.aspx")) {
			if (params.get("email") == null) return "<form>E-mail <input name=\"email\"> <button>Find ID</button></form>";
			for (Map.Entry<String, String> member : emails.entrySet()) {
				if (member.getValue().equals(params.get("email"))) return "Your ID is " + member.getKey() + "." + CLOSE;
			}
			return "No member has that e-mail." + CLOSE;
		} else if (path.equals("/member/mobile/find/findpwd.aspx")) {
			if (params.get("id") == null) return "<form>ID <input name=\"id\"> E-mail <input name=\"email\"> <button>Find password</button></form>";
			String id = params.get("id");
			return (passwords.containsKey(id) && params.get("email") != null && params.get("email").equals(emails.get(id)) ? "The password of " + id + " is "
					+ passwords.get(id) + "." : "No member has that ID and e-mail.") + CLOSE;
		} else if (path.equals("/member/mobile/verify/realname.aspx")) {
			// the request is what encryptForNXKRealNameAuthentication sealed: the member's ID
			String id = new String(Base64.getUrlDecoder().decode(params.get("appcrypt")), "UTF-8");
			if (!passwords.containsKey(id)) return "No member to check." + CLOSE;
			needCheck.remove(id);
			return "The real-name check of " + id + " is done." + CLOSE;
		}
		return path;
	}
}
