/*
 * Serves a scanned QR short link. The route id goes to the backend API as a "scanQR" request. From
 * the reply, web data is rendered into an HTML template on a worker thread, or the browser is
 * redirected to the back URL. Independently, click tracking runs for the shortened URL, and its
 * count is posted back with "newClickQR" on the same WebClient, which each path closes when it
 * finishes.
 */
package vn.velririo.qrms.web.qrcode.requesthandler;

import io.vertx.core.buffer.Buffer;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.client.HttpResponse;
import io.vertx.ext.web.client.WebClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.annotation.StatusCode;
import vn.velririo.http.google.shorten.tracking.GoogleShortenTracking;
import vn.velririo.http.vertx.requesthandler.AbstractHttpServerRequestCustomHandler;
import vn.velririo.qrms.core.api.context.QrContext;

@DvRoute(route = "/s/:id", method = "GET")
@StatusCode(bad = "404", ok = "200")
@ResponseHeader(name = "content-type", value = "text/html; charset=utf-8" )
public class QrmsWebQrCodeScanHttpRequestHandler<T extends RoutingContext> 
	extends AbstractHttpServerRequestCustomHandler <T> {
	private Logger logger = LoggerFactory.getLogger(QrmsWebQrCodeScanHttpRequestHandler.class);
	private static final String DEFAULT_VERSION = "1";
	private static final String API_ENDPOINT = QrContext.instance().getQrmsServerApiEndpoint();
	private static final int API_PORT = 2526;
	private static final String API_RES = "/api";
	/**
	 * The map is static but filled in the constructor, so every instance puts the same two entries
	 * into one shared map.
	 */
	private static final Map<String, String> mapHtmlTemplate = new HashMap<>();
	public QrmsWebQrCodeScanHttpRequestHandler() {
		mapHtmlTemplate.put("vcard", "webroot/templates/vcard/vcard.html");
		mapHtmlTemplate.put("business", "webroot/templates/business/business.html");
	}
	@Override
	protected void toHandle(T context) throws Exception {
		
		Map<String, Object> map = buildParams(context);
		
		// String.valueOf turns a missing id into the text "null", which is then sent to the API as
		// is.
		Object subWebPageId = String.valueOf(map.get("id"));
		
		JsonObject jo = new JsonObject();
		jo.put("id", "1").put("version", DEFAULT_VERSION)
		.put("service", "scanQR").put("param", new JsonObject().put("subWebPageId", subWebPageId));

		logger.info("Request to api:" + API_ENDPOINT + ":" + API_PORT + "/" + API_RES+ ",body:" + jo.toString());

		WebClient wc = WebClient.create(context.vertx());
		// The same client is reused below for the click update, so it stays open on the success
		// path and is closed in the tracking callbacks.
		wc.post(API_PORT, API_ENDPOINT, API_RES).timeout(100000).sendJsonObject(jo, ar ->{
			if (ar.succeeded()) {
				HttpResponse<Buffer> res = ar.result();
				logger.info("API responds:" + res.statusCode());
				if (res.statusCode() == 200) {
					JsonObject resJo = res.bodyAsJsonObject();
					Boolean succeeded = resJo.getBoolean("succeeded");
					if (succeeded != null && succeeded) {
						// On success the reply's "param" must be a JSON object; webdata, backUrl,
						// dynamicType, shortenUrl and id are all read from it.
						JsonObject prams = resJo.getJsonObject("param");
						JsonObject webdataJo = prams.getJsonObject("webdata");
						String backUrl = prams.getString("backUrl");
						String dynamicType = prams.getString("dynamicType");
						String shortenUrl = prams.getString("shortenUrl");
						Long id = prams.getLong("id");
						// Reading the classpath template and building the page are blocking I/O,
						// so they run on a worker thread, and the result handler below gets the
						// outcome.
						context.vertx().<ScanResult>executeBlocking(promise -> {
							try {
								// Web data takes priority: a back URL is used only when "webdata"
								// is absent.
								if (webdataJo != null) {
									ScanResult sc = new ScanResult();
									sc.isWebData = true;
									// An unknown dynamicType gives no template path; the resulting
									// exception is caught below and fails the promise, and the
									// browser then gets "Scan fails".
									try (InputStream template = getClass().getClassLoader().getResourceAsStream(mapHtmlTemplate.get(dynamicType))) {
										// The JSON is escaped before being inserted into the page,
										// so its text cannot close a script block in the template.
										sc.data = getAndFormatHtmlContents(template, escapeJsonForHtml(webdataJo.toString()));
									}
									promise.complete(sc);
								} else if (backUrl != null) {
									ScanResult sc = new ScanResult();
									sc.isWebData = false;
									sc.data = backUrl;
									promise.complete(sc);
								} else {
									promise.fail("Neither webdata nor backUrl");
								}
							} catch (Exception e) {
								promise.fail(e);
							}
						}, er -> {
							if (er.succeeded()) {
								ScanResult sc = er.result();
								if (sc.isWebData) {
									// Rendered HTML is sent as the body, while the back URL case
									// becomes a redirect.
									responseOk(context, sc.data);
								} else {
									doRedirect(context, sc.data);
								}
							} else {
								responseNok(context, "Scan fails:" + er.cause());
							}
						});
						
						// Tracking starts right after the render is scheduled and does not wait
						// for it, so the browser response and the click update proceed
						// independently.
						GoogleShortenTracking gst = new GoogleShortenTracking(context.vertx(), gar->{
							if (gar.succeeded()) {
								JsonObject gjo = gar.result();
								// The "clicks" value from the tracking result is passed on
								// unchecked; if it is absent, null is sent as the click count.
								Long clicks = gjo.getLong("clicks");
								JsonObject clickJo = new JsonObject();
								clickJo.put("id", "1").put("version", DEFAULT_VERSION)
								.put("service", "newClickQR").put("param", new JsonObject().put("id", id).put("clicks", clicks));

								logger.info("Request to api:" + API_ENDPOINT + ":" + API_PORT + "/" + API_RES+ ",body:" + clickJo.toString());

								wc.post(API_PORT, API_ENDPOINT, API_RES).timeout(100000).sendJsonObject(clickJo, clickAr ->{
									// This is the last use of the shared client on the tracking
									// path, so it is closed before the outcome is checked.
									wc.close();
									logger.info("API responds:" + (clickAr.succeeded() ? clickAr.result().statusCode() : clickAr.cause()));
									if (clickAr.succeeded()) {
										HttpResponse<Buffer> clickRes = clickAr.result();
										if (clickRes.statusCode() == 200) {
											logger.info("Update clicks OK");
										} else {
											logger.error("Update clicks with error " + clickRes.statusCode());
										}
									} else {
										logger.error("Update clicks with internal failure");
									}
								});
								
							} else {
								// When tracking fails no click update is sent, so the client is
								// closed here instead.
								wc.close();
								logger.error("GoogleShortenTracking run with failure");
							}
						});
						gst.track(context.request(), shortenUrl);
						
						
					} else {
						// A 200 reply without "succeeded" true ends the scan; the whole reply
						// object is sent to responseNok and no tracking starts.
						wc.close();
						responseNok(context, resJo);
					}
				} else {
					wc.close();
					responseNok(context, res.bodyAsString());
				}
			} else {
				wc.close();
				logger.info("API request failure");
				responseNok(context, ar.cause());
			}
		});
	}

	/**
	 * Rejoins the template lines with the platform line separator and puts the JSON text in place
	 * of the first "pebbel_json_data" it finds after the first line. For the lines ["<html>","var
	 * d=pebbel_json_data;","</html>"] and data {"a":1}, the result is "<html>", "var d={"a":1};"
	 * and "</html>", joined by separators. An empty stream makes the first it.next() throw
	 * NoSuchElementException.
	 */
	public static String getAndFormatHtmlContents(InputStream stream, String json_data) throws IOException {
		String lineSeparator = System.getProperty("line.separator");
		StringBuilder contentBuilder = new StringBuilder();
		List<String> list = IOUtils.readLines(stream);

	    Iterator<String> it = list.iterator();
	    contentBuilder.append(it.next());
	    boolean foundJson = false;
	    // only the first placeholder occurrence is replaced with the JSON data
	    for (; it.hasNext(); ) {
	    	String lineConetent = it.next();
	    	if (!foundJson && lineConetent.contains("pebbel_json_data")) {
	    		lineConetent = lineConetent.replace("pebbel_json_data", json_data);
	    		foundJson = true;
	    	}
	    	contentBuilder.append(lineSeparator).append(lineConetent);
	    }	        
	    return contentBuilder.toString();
	}
	
	private static String escapeJsonForHtml(String json) {
		StringBuilder sb = new StringBuilder(json.length());
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			switch (c) {
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				case '&': sb.append("\\u0026"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Carries the worker-thread outcome: when isWebData is true, data holds the rendered HTML;
	 * otherwise data holds the URL to redirect to.
	 */
	private static class ScanResult {
		boolean isWebData;
		String data;
	}
}
