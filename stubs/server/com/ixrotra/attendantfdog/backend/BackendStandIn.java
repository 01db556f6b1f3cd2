// Stand-in for the app's backend (the real one is a whole server): a small HTTP server on 127.0.0.1 that answers
// every path with the JSON a run or test gives for that path ({"returnCode":"000"} otherwise) and records each request.
package com.ixrotra.attendantfdog.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs an HTTP server on the loopback address at a free port, records every request with its
 * query, url-encoded form or multipart fields, and answers each with status 200 and the JSON
 * registered by answer() for the longest matching path suffix, or DEFAULT_ANSWER when none
 * matches. useForApp() publishes the base URL through system properties. While hold(true) is in
 * force, each request waits on a shared gate until hold(false) or ten seconds pass; it is recorded
 * before the wait, so last() can see it while its answer is still pending.
 */
public class BackendStandIn {

	public static final String DEFAULT_ANSWER = "{\"returnCode\":\"000\"}";

	/** One request as the server received it. */
	public static class Request {
		public final String method;
		public final String path;
		public final String query;
		public final String contentType;
		public final String body;
		/** Query and form fields (url-encoded or multipart), by name. */
		public final Map<String, String> params;

		Request(String method, String path, String query, String contentType, String body, Map<String, String> params) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.contentType = contentType;
			this.body = body;
			this.params = params;
		}

		public String param(String name) {
			return params.get(name);
		}

		@Override
		public String toString() {
			return method + " " + path + (query == null ? "" : "?" + query) + " " + params + (params.isEmpty() && body.length() > 0 ? " " + body : "");
		}
	}

	private final HttpServer server;
	private final Map<String, String> answers = new ConcurrentHashMap<>();
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private final Object gate = new Object();
	private boolean held;

	public BackendStandIn() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** http://127.0.0.1:port (no slash at the end). */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Points the app's address settings (comm.CommConstants, UpYunConstants) at this server. */
	public void useForApp() {
		System.setProperty("petcare.site.url", baseUrl());
		System.setProperty("petcare.server.url", baseUrl() + "/petcare-web/");
		System.setProperty("petcare.image.url", baseUrl() + "/img/");
		System.setProperty("petcare.upyun.url", baseUrl() + "/upyun/");
	}

	/** The answer for every request whose path ends with pathEnd (e.g. "api/getVerifyCode.htm"). */
	public void answer(String pathEnd, String json) {
		answers.put(pathEnd, json);
	}

	public void reset() {
		answers.clear();
		requests.clear();
	}

	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/** The last request whose path ends with pathEnd, or null. */
	public Request last(String pathEnd) {
		List<Request> all = requests();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).path.endsWith(pathEnd)) return all.get(i);
		}
		return null;
	}

	/** While held, requests are recorded but answered only when released (or after ten seconds). */
	public void hold(boolean on) {
		synchronized (gate) {
			held = on;
			gate.notifyAll();
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] raw = readAll(exchange.getRequestBody());
		String body = new String(raw, StandardCharsets.UTF_8);
		Map<String, String> params = new LinkedHashMap<>();
		parseForm(query, params);
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			parseForm(body, params);
		} else if (contentType != null && contentType.startsWith("multipart/")) {
			parseMultipart(body, contentType, params);
		}
		requests.add(new Request(exchange.getRequestMethod(), path, query, contentType, body, params));
		synchronized (gate) {
			long end = System.currentTimeMillis() + 10000;
			for (long left = 10000; held && left > 0; left = end - System.currentTimeMillis()) {
				try {
					gate.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}

		String answer = DEFAULT_ANSWER;
		int longest = -1;
		for (Map.Entry<String, String> e : answers.entrySet()) {
			if (path.endsWith(e.getKey()) && e.getKey().length() > longest) {
				answer = e.getValue();
				longest = e.getKey().length();
			}
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
		return bytes.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
				into.put(key, value);
			}
		}
	}

	private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

	/** Text parts by name; a file part is recorded as its file name. */
	private static void parseMultipart(String body, String contentType, Map<String, String> into) {
		int b = contentType.indexOf("boundary=");
		if (b < 0) return;
		String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
		for (String part : body.split(Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) continue;
			Matcher m = PART_NAME.matcher(part.substring(0, headerEnd));
			if (!m.find()) continue;
			String value = part.substring(headerEnd + 4);
			if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
			into.put(m.group(1), m.group(3) != null ? m.group(3) : value);
		}
	}
}
