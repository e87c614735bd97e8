// Stand-in for the game's web servers that can't be had here (the CDN, the cheat-process list and the
// Aden app address): a small HTTP server on this machine that serves the files published to it and
// answers 404 for the rest. Tests and runs start it on the port the settings name and stop it after.
package com.callalin.standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class FileWebServer {
	private final HttpServer server;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The paths asked for, oldest first. */
	public final List<String> requests = new ArrayList<String>();

	public FileWebServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body;
				synchronized (FileWebServer.this) {
					requests.add(path);
					body = files.get(path);
				}
				LoopbackHttp.respond(exchange, body == null ? 404 : 200, null, body);
			}
		});
		server.start();
	}

	public synchronized void publish(String path, byte[] body) {
		files.put(path, body);
	}

	public void stop() {
		server.stop(0);
	}
}
