/*
 * Stand-in for the scan server that UploadClient posts to (logged as "kgb"), which can't be had
 * here. It reads the posted form, takes its content field as a report's JSON text and answers
 * {"code":0,"trojans":[...]}, one {"hash", "trojantype", "risklevel"} entry for each app whose
 * apkmd5 is listed in stubs/trojans.txt (a line each: md5 trojantype risklevel). A missing content
 * field, or content that is not a JSON object, gets HTTP 400.
 */
package kgb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanServer {
	private final HttpServer server;
	private final Map<String, String[]> trojans = new HashMap<>();

	private ScanServer(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs", "trojans.txt"))) {
			String[] fields = line.trim().split("\\s+");
			if (fields.length == 3) {
				trojans.put(fields[0], fields);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server on 127.0.0.1 at port, or at a free port when port is 0. */
	public static ScanServer start(int port) throws IOException {
		return new ScanServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}

		int status = HttpURLConnection.HTTP_BAD_REQUEST;
		String reply = "{\"error\":\"content is not a report\"}";
		String content = form.get("content");
		if (content != null) {
			try {
				reply = verdict(new JSONObject(content)).toString();
				status = HttpURLConnection.HTTP_OK;
			} catch (JSONException e) {
				// not a JSON object: 400
			}
		}

		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JSONObject verdict(JSONObject report) throws JSONException {
		JSONArray found = new JSONArray();
		JSONArray apps = report.optJSONArray("apps");
		for (int i = 0; apps != null && i < apps.length(); i++) {
			String[] trojan = trojans.get(apps.getJSONObject(i).optString("apkmd5"));
			if (trojan != null) {
				found.put(new JSONObject().put("hash", trojan[0]).put("trojantype", trojan[1])
						.put("risklevel", Integer.parseInt(trojan[2])));
			}
		}
		return new JSONObject().put("code", 0).put("trojans", found);
	}
}
