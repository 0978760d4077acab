/*
 * Replays an incoming request against a shortened URL and, when the shortener answers with a
 * redirect, fetches that link's all-time click count from an analytics API. track copies the
 * incoming method and headers onto a fresh client request, and the response decides whether
 * UserClickExtractor posts the URL to the analytics endpoint with the same client. Both stages run
 * inside Vertx.executeBlocking through execute. The outcome reaches the constructor's completion
 * handler as a JSON object holding clicks, or as a failure.
 */
package vn.velririo.http.google.shorten.tracking;

import io.vertx.core.AsyncResult;
import io.vertx.core.Future;
import io.vertx.core.Handler;
import io.vertx.core.MultiMap;
import io.vertx.core.Vertx;
import io.vertx.core.http.HttpClient;
import io.vertx.core.http.HttpClientOptions;
import io.vertx.core.http.HttpClientRequest;
import io.vertx.core.http.HttpMethod;
import io.vertx.core.http.HttpServerRequest;
import io.vertx.core.json.JsonObject;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleShortenTracking {
	
	private static final Logger logger = LoggerFactory.getLogger(GoogleShortenTracking.class);
	
	/** The shortener's analytics API: the setting QRMS_SHORTEN_ANALYTICS_API_URL, else goo.gl's. */
	private static final String ANALYTICS_API_URL = Optional
			.ofNullable(System.getenv("QRMS_SHORTEN_ANALYTICS_API_URL")).orElse("https://goo.gl/api/analytics");
	
	private Vertx vertx;
	private Handler<AsyncResult<JsonObject>> completionHandler;
	
	public GoogleShortenTracking(Vertx vertx, Handler<AsyncResult<JsonObject>> completionHandler) {
		this.vertx = vertx;
		this.completionHandler = completionHandler;
	}
	
	/**
	 * Method, raw method and headers are captured here, then used inside the blocking handler to
	 * build the outgoing request.
	 */
	public void track(HttpServerRequest request, String shortenUrl) {
		HttpMethod method = request.method();
    String rawMethod = request.rawMethod();
    logger.debug("Incoming headers: " + request.headers().names());
    MultiMap headers = MultiMap.caseInsensitiveMultiMap();
    // Dropping host leaves the client to derive the Host header from shortenUrl instead of sending
    // this server's own host.
    copyHeaders(request, headers);
    
    execute(vertx, fut -> {
    	// A new client is created for each call and closed once the call ends, whatever its outcome.
    	HttpClient client = vertx.createHttpClient(new HttpClientOptions().setMaxInitialLineLength(10000).setLogActivity(true));
    	// requestAbs takes the full shortenUrl, so its scheme, host and port choose the target.
    	HttpClientRequest newRequest = client.requestAbs(method, shortenUrl, res -> {
    		// the shortener answers a visit with a permanent redirect
    		if(res.statusCode() == 301) {
    			new UserClickExtractor(vertx, client, shortenUrl).extract(ar -> {
      			if(ar.succeeded()) {
      				fut.complete(new JsonObject().put("clicks", ar.result()));
      			} else {
      				// A failed click lookup fails the future, so no zero count replaces the stored one.
      				fut.fail(ar.cause());
      			}
      			// Closed only after extraction ends, because the extractor sends its analytics
      			// POST over this same client.
      			client.close();
      		});
    		} else {
    			String error = "Submit request to shortent URL with failure";
    			logger.error(error);
    			client.close();
    			fut.fail(error);
    		}
    	});
    	newRequest.exceptionHandler(e -> {
    		client.close();
    		fut.fail(e);
    	});
    	
      newRequest.headers().setAll(headers);
      // OTHER marks a method outside the HttpMethod enum, so the raw name read earlier is set to
      // send the original verb.
      if (method == HttpMethod.OTHER) {
        newRequest.setRawMethod(rawMethod);
      }
      // end() sends the request without a body; only the method and headers of the incoming
      // request are replayed.
      newRequest.end();
    }, completionHandler);
	}
	  
	/**
	 * Runs blockingHandler through executeBlocking and hands its future's result or failure to
	 * resultHandler; since the handler only starts async HTTP calls, completion comes later, when
	 * fut is completed or failed.
	 */
	private static <T> void execute(Vertx verx, Handler<Future<T>> blockingHandler, Handler<AsyncResult<T>> resultHandler) {
    verx.executeBlocking(
        future ->  {
          blockingHandler.handle(future);
        }, resultHandler);
  }
	
	/** Copies all request headers except the host header. */
	private void copyHeaders(HttpServerRequest request, MultiMap to) {
    for (Map.Entry<String, String> header : request.headers()) {
      if (header.getKey().equalsIgnoreCase("host")) {
        continue;
      }
      to.add(header.getKey(), header.getValue());
    }
  }
	
	/**
	 * Uses the caller's open client plus the outer logger and ANALYTICS_API_URL, sending one
	 * analytics POST per extract call.
	 */
	private class UserClickExtractor {
		private String shortentUrl;
		
		private Vertx vertx;
		private HttpClient client;
		
		public UserClickExtractor(Vertx vertx, HttpClient client, String shortentUrl) {
			this.vertx = vertx;
			this.shortentUrl = shortentUrl;
			this.client = client;
		}
		
		public void extract(Handler<AsyncResult<Long>> completionHandler) {
			execute(vertx, fut -> {
				try {
					HttpClientRequest newRequest = client.postAbs(ANALYTICS_API_URL, res -> {
						res.bodyHandler(b -> {
							// The whole body is gathered before the status check, so both outcomes
							// wait for the complete response.
							if(res.statusCode() == 200) {
								JsonObject jo = b.toJsonObject();
								// Example: a body {"details":{"all
								// time":{"clicks":{"short_url":42}}}} yields 42.
								Long click = jo.getJsonObject("details")
										.getJsonObject("all time").getJsonObject("clicks").getLong("short_url");
								logger.debug("clicks: " + click);
								fut.complete(click);
							} else {
								String error = "Request Google Analytics API with failure";
								logger.error(error);
								fut.fail(error);
							}
						});
					});
					newRequest.exceptionHandler(e -> fut.fail(e));
					newRequest.putHeader("content-type", "application/x-www-form-urlencoded;charset=UTF-8");
					// URLEncoder.encode with a charset name can throw
					// UnsupportedEncodingException, which the catch below turns into a failed
					// future carrying its message.
					newRequest.end("security_token&url=" + URLEncoder.encode(shortentUrl, "UTF-8"));
				} catch(Exception e) {
					logger.error(e.getMessage());
					fut.fail(e.getMessage());
				}
			}, completionHandler);
		}
	}
	
}
