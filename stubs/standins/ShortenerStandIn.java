/*
 * Stand-in for the URL shortener at QRMS_CORE_SERVER_SHORTEN_API_URL and its analytics API:
 * POST {"longUrl"} to its API path answers {"id": a new short URL on this server}; any request to
 * a short URL answers 301 to its long URL and counts a click; POST /api/analytics with the form
 * body "security_token&url=<short URL>" answers that URL's count under
 * details / all time / clicks / short_url.
 */
package standins;

import io.vertx.core.Vertx;
import io.vertx.core.http.HttpMethod;
import io.vertx.core.http.HttpServer;
import io.vertx.core.http.HttpServerRequest;
import io.vertx.core.json.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ShortenerStandIn {
	private static final String ANALYTICS_PATH = "/api/analytics";

	private final Map<String, String> longUrls = new ConcurrentHashMap<>();
	private final Map<String, AtomicLong> clicks = new ConcurrentHashMap<>();
	private final AtomicLong counter = new AtomicLong();
	private final String apiPath;

	private ShortenerStandIn(String apiPath) {
		this.apiPath = apiPath;
	}

	public static HttpServer start(Vertx vertx, int port, String apiPath) {
		ShortenerStandIn shortener = new ShortenerStandIn(apiPath);
		return vertx.createHttpServer().requestHandler(req -> req.bodyHandler(body -> {
			if (req.method() == HttpMethod.POST && req.path().equals(shortener.apiPath)) {
				shortener.shorten(req, body.toJsonObject().getString("longUrl"));
			} else if (req.method() == HttpMethod.POST && req.path().equals(ANALYTICS_PATH)) {
				shortener.analytics(req, body.toString());
			} else {
				shortener.visit(req);
			}
		})).listen(port);
	}

	private void shorten(HttpServerRequest req, String longUrl) {
		if (longUrl == null) {
			req.response().setStatusCode(400).end("longUrl missing");
			return;
		}
		String code = "/" + Long.toString(counter.incrementAndGet(), 36);
		longUrls.put(code, longUrl);
		clicks.put(code, new AtomicLong());
		String shortUrl = "http://" + req.host() + code;
		req.response().putHeader("content-type", "application/json")
				.end(new JsonObject().put("id", shortUrl).put("longUrl", longUrl).encode());
	}

	private void visit(HttpServerRequest req) {
		String longUrl = longUrls.get(req.path());
		if (longUrl == null) {
			req.response().setStatusCode(404).end();
			return;
		}
		clicks.get(req.path()).incrementAndGet();
		req.response().setStatusCode(301).putHeader("location", longUrl).end();
	}

	private void analytics(HttpServerRequest req, String form) {
		// the short URL's path, which keys its count
		String path = null;
		for (String pair : form.split("&")) {
			if (pair.startsWith("url=")) {
				String shortUrl = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
				int slash = shortUrl.indexOf('/', shortUrl.indexOf("//") + 2);
				path = slash > 0 ? shortUrl.substring(slash) : null;
			}
		}
		AtomicLong count = path == null ? null : clicks.get(path);
		if (count == null) {
			req.response().setStatusCode(404).end();
			return;
		}
		JsonObject allTime = new JsonObject().put("clicks", new JsonObject().put("short_url", count.get()));
		req.response().putHeader("content-type", "application/json")
				.end(new JsonObject().put("details", new JsonObject().put("all time", allTime)).encode());
	}
}
