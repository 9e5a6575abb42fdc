/*
 * STAND-IN, not the real service: a plain stand-in for the SDK's ad servers (init info, package
 * list, interstitial, SSP and movie endpoints, and the tracking, impression and click hits), which
 * cannot be had here. UrlManager is pointed at it with the system property adsdk.server.
 */
package adstub;

import com.brilavik.common.AES256Cipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Serves a folder on 127.0.0.1. A request to an endpoint "/name.api…" answers name.api.json from
 * the folder with ${server} replaced by this server's base URL, or 404 when the file is missing.
 * Any other path answers the file at that path in the folder, or an empty 200. Every request is
 * kept in hits and printed as one line, with m_i decrypted.
 */
public class AdServerStub {

	/** One request as it reached the server. */
	public static final class Hit {
		public final String method;
		public final String path;
		public final String query;
		/** m_i decrypted, or "" when the request had none. */
		public final String params;

		Hit(String method, String path, String query, String params) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.params = params;
		}

		@Override
		public String toString() {
			return method + " " + path + (query == null ? "" : "?" + query) + (params.isEmpty() ? "" : "  m_i: " + params);
		}
	}

	public final List<Hit> hits = new CopyOnWriteArrayList<Hit>();
	private final File folder;
	private final HttpServer server;

	public AdServerStub(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Base URL, e.g. http://127.0.0.1:40123 */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The hits whose path starts with prefix. */
	public List<Hit> hits(String prefix) {
		List<Hit> found = new ArrayList<Hit>();
		for (Hit hit : hits) {
			if (hit.path.startsWith(prefix)) {
				found.add(hit);
			}
		}
		return found;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		Hit hit = new Hit(exchange.getRequestMethod(), path, query, decrypt(query));
		hits.add(hit);
		System.out.println("[adserver] " + hit);

		String first = path.split("/").length > 1 ? path.split("/")[1] : "";
		int status = 200;
		byte[] body = new byte[0];
		if (first.endsWith(".api")) {
			File file = new File(folder, first + ".json");
			if (file.isFile()) {
				String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				body = json.replace("${server}", url()).getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
			}
		} else {
			File file = new File(folder, path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String decrypt(String query) {
		if (query == null) {
			return "";
		}
		for (String pair : query.split("&")) {
			if (pair.startsWith("m_i=")) {
				try {
					return AES256Cipher.AES_Decode(URLDecoder.decode(pair.substring(4), "UTF-8"));
				} catch (Exception e) {
					return "(m_i not decrypted: " + e + ")";
				}
			}
		}
		return "";
	}
}
