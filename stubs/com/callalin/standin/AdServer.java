// Stand-in for the ad service's server (an ad service that can't be had here): a small HTTP server on
// this machine answering the SDK's requests (session, impression, active, displayed, clicked,
// rewarded, push registration, push run, and the ads' pictures) from what they carry and the ads
// published to it. Tokens are hashes of what they stand for; impression ids count up. Every answer
// is 200 with JSON, failures as {"error":{"type":..,"message":..}}. Tests start it on the port the
// veldetix_base_url setting names and stop it after.
package com.callalin.standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class AdServer {
	/** An ad the server hands out for an event: view type 0 native (a picture), 1 web. */
	public static class Ad {
		public int viewType;
		public int expireSeconds;
		public String installIdentifier = "";
		/** Reward items; with any, the ad is a reward ad with an install check. */
		public List<Map<String, Object>> rewardItems = new ArrayList<Map<String, Object>>();
	}

	private final HttpServer server;
	private final Map<Integer, Ad> ads = new HashMap<Integer, Ad>();
	private final Map<Integer, String[]> issued = new HashMap<Integer, String[]>();
	private final Map<Integer, Long> expiry = new HashMap<Integer, Long>();
	private final String base;
	private int impressions = 0;
	private int sessions = 0;
	/** What happened, oldest first: "session", "impression 3", "displayed 1", "clicked 1", ... */
	public final List<String> log = new ArrayList<String>();
	/** How long the server waits before answering, to play a slow network. */
	public volatile long delayMillis = 0;

	public AdServer(int port) throws IOException {
		base = "http://localhost:" + port;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					if (delayMillis > 0) Thread.sleep(delayMillis);
				} catch (InterruptedException e) {
				}
				String path = exchange.getRequestURI().getPath();
				Map<String, String> form = LoopbackHttp.form(exchange);
				byte[] body;
				String type = "application/json";
				if (path.startsWith("/img/")) {
					synchronized (AdServer.this) {
						log.add("image " + path.substring(5, path.indexOf('.')));
					}
					body = picture();
					type = "image/png";
				} else {
					synchronized (AdServer.this) {
						body = new Gson().toJson(answer(exchange.getRequestMethod(), path, form)).getBytes("UTF-8");
					}
				}
				LoopbackHttp.respond(exchange, 200, type, body);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void publish(int eventIndex, Ad ad) {
		ads.put(eventIndex, ad);
	}

	private static byte[] picture() throws IOException {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, 0x3498DB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String hash(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
		return m;
	}

	private static Map<String, Object> error(int type, String message) {
		return map("error", map("type", type, "message", message));
	}

	private Map<String, Object> answer(String method, String path, Map<String, String> form) {
		String apiKey = form.get("api_key");
		if (path.equals("/api/session")) {
			if (apiKey == null || apiKey.equals("null")) return error(1, "no api key");
			log.add("session");
			return map("auth", map("access_token", hash("session:" + apiKey + form.get("device_id"))),
					"session", map("id", ++sessions, "device_market_app_id", hash(apiKey + ":" + form.get("device_id")).substring(0, 12)));
		}
		if (path.equals("/api/impression") && method.equals("POST")) {
			int event = Integer.parseInt(form.get("event_index"));
			Ad ad = ads.get(event);
			log.add("impression " + event + ("true".equals(form.get("cached_flag")) ? " cached" : ""));
			if (ad == null) return error(3, "no ad for event " + event);
			int id = ++impressions;
			String token = hash("impression:" + id + ":" + apiKey);
			String rewardToken = hash("reward:" + id);
			issued.put(id, new String[] { token, rewardToken });
			expiry.put(id, ad.expireSeconds <= 0 ? Long.MAX_VALUE : System.currentTimeMillis() + ad.expireSeconds * 1000L);
			Map<String, Object> answer = map("auth", map("access_token", token),
					"ad_impression", map("id", id, "ad_type", "interstitial", "click_url", base + "/click/" + id,
							"image_url", base + "/img/" + id + ".png", "html_code", "<html><body><a href='action/back'>back</a> <a href='veldetix://stopview'>x</a></body></html>",
							"install_identifier", ad.installIdentifier, "expire_seconds", ad.expireSeconds, "logic_flag", false),
					"frame_data", map("bar_height", 40, "frame_color", "2c3e50", "bar_title_image_flag", true),
					"view_data", map("view_type", ad.viewType, "content_size_type_index", 0, "override_close_mode_flag", false,
							"auto_close_timer", 0, "close_mode", map("bg_flag", true, "display_close_btn_flag", true)));
			if (!ad.rewardItems.isEmpty()) {
				answer.put("reward_data", map("token", rewardToken, "reward_logic_type", 1, "expire_seconds", 3600, "in_app_items", ad.rewardItems));
			}
			return answer;
		}
		String[] parts = path.split("/");
		if (path.startsWith("/api/impression/") && parts.length >= 4) {
			int id = Integer.parseInt(parts[3]);
			String[] tokens = issued.get(id);
			if (tokens == null) return error(4, "no impression " + id);
			String action = parts.length > 4 ? parts[4] : "displayed";
			log.add(action + " " + id);
			if (action.equals("active")) {
				boolean active = tokens[0].equals(form.get("access_token")) && System.currentTimeMillis() < expiry.get(id);
				return map("auth", map("access_token", tokens[0]), "ad_impression", map("active", active));
			}
			if (action.equals("rewarded")) {
				return map("reward", map("valid", tokens[1].equals(form.get("token"))));
			}
			return map();
		}
		if (path.equals("/api/push_notification/register")) {
			String pushId = form.get("push_id");
			boolean ok = pushId != null && !pushId.equals("null") && !pushId.isEmpty();
			log.add("register " + pushId);
			return map("registration", map("push_id", pushId, "status", ok ? 0 : 1, "retry_timer_milliseconds", 1000));
		}
		if (path.startsWith("/api/push_notification/")) {
			log.add("push_run " + parts[3]);
			return map();
		}
		return error(404, "unknown " + path);
	}
}
