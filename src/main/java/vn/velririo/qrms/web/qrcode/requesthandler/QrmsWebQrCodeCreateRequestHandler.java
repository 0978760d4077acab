/*
 * Forwards a QR-code creation request to the backend API. The POST body is read as JSON, and
 * prefixed fields are grouped into "webdata" by the transformer. The result is wrapped in a
 * "createQR" envelope with a per-instance request id, version and fixed owner id, then posted with
 * a one-off WebClient whose reply ApiResultHandler writes back.
 */
package vn.velririo.qrms.web.qrcode.requesthandler;

import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.client.WebClient;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.annotation.StatusCode;
import vn.velririo.http.vertx.requesthandler.AbstractHttpServerRequestCustomHandler;
import vn.velririo.qrms.core.api.context.QrContext;

@DvRoute(route = "/createqr", method = "POST")
@StatusCode(bad = "400", ok = "200")
@ResponseHeader(name = "content-type", value = "application/json")
public class QrmsWebQrCodeCreateRequestHandler<T extends RoutingContext> 
	extends AbstractHttpServerRequestCustomHandler<T>  {
	private Logger logger = LoggerFactory.getLogger(QrmsWebQrCodeCreateRequestHandler.class);
	private static final String DEFAULT_VERSION = "1";
	/**
	 * Read at class load from the shared QrContext, so the endpoint must be configured before this
	 * class is first touched.
	 */
	private static final String API_ENDPOINT = QrContext.instance().getQrmsServerApiEndpoint();
	private static final int API_PORT = 2526;
	private static final String API_RES = "/api";
	private JsonTransformer jsonTranformer = new JsonTransformerImpl();
	/**
	 * Ids start at 0 for each handler instance and increase by one per request through
	 * getAndIncrement.
	 */
	private AtomicLong requestIdCounter = new AtomicLong(0);
	
	@Override
	protected void toHandle(T context) throws Exception {
		
		// The request body must be a JSON object, because getBodyAsJson parses it as one and
		// getMap exposes its top-level fields.
		Map<String, Object> map = context.getBodyAsJson().getMap();
		
		JsonObject joParam = jsonTranformer.toJson(map);
		
		if (joParam == null) {
			responseNok(context, "QR Code type unsupported");
		} else {
			JsonObject jo = new JsonObject();
			jo.put("id", getNextId().toString()).put("version", DEFAULT_VERSION)
			.put("service", "createQR").put("param", joParam);
			// The owner id is the same fixed value for every request, whatever the caller sends.
			jo.put("ownerId", "59ef1611b42df31640bc5a31");
			logger.info("Request to api:" + API_ENDPOINT + ":" + API_PORT + "/" + API_RES+ ",body:" + jo.toString());

			WebClient wc = WebClient.create(context.vertx());
			// Allows 20 seconds before the call fails; the client is closed before the result is
			// handed on, so ApiResultHandler never reuses it.
			wc.post(API_PORT, API_ENDPOINT, API_RES).timeout(20000).sendJsonObject(jo, ar -> {
				wc.close();
				new ApiResultHandler(context, this).handle(ar);
			});
		}
		
	}
	
	private Long getNextId() {
		return requestIdCounter.getAndIncrement();
	}
}
