/*
 * Turns the reply of the backend API into the browser response for the QR-code request handlers.
 * It runs as the completion callback of their WebClient calls and writes through the owning
 * handler's responseOk and responseNok methods on the captured RoutingContext.
 */
package vn.velririo.qrms.web.qrcode.requesthandler;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.client.HttpResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vn.velririo.http.vertx.requesthandler.AbstractHttpServerRequestCustomHandler;

public class ApiResultHandler implements Handler<AsyncResult<HttpResponse<Buffer>>>{
	private Logger logger = LoggerFactory.getLogger(ApiResultHandler.class);
	private final RoutingContext context;
	private final AbstractHttpServerRequestCustomHandler mainHandler;
	
	public ApiResultHandler(RoutingContext context, AbstractHttpServerRequestCustomHandler mainHandler) {
		super();
		this.context = context;
		this.mainHandler = mainHandler;
	}

	@Override
	public void handle(AsyncResult<HttpResponse<Buffer>> ar) {
		if (ar.succeeded()) {
			HttpResponse<Buffer> res = ar.result();
			logger.info("API responds:" + res.statusCode());
			// Only HTTP 200 is read as a JSON envelope, so a non-JSON body on that status would
			// fail in bodyAsJsonObject.
			if (res.statusCode() == 200) {
				JsonObject resJo = res.bodyAsJsonObject();
				Boolean succeeded = resJo.getBoolean("succeeded");
				Object param = resJo.getValue("param"); 
				// A missing or false "succeeded" flag counts as failure, so
				// {"succeeded":true,"param":{"a":1}} yields {"a":1} and {"param":{}} yields a
				// failure.
				if (succeeded != null && succeeded) {
					if (param != null) {
						mainHandler.responseOk(context, param.toString());
					} else {
						mainHandler.responseOk(context, "");
					}
				} else {
					// The whole HttpResponse goes to responseNok here, while the non-200 branch
					// below sends only its body text.
					mainHandler.responseNok(context, res);
				} 
			} else {
				mainHandler.responseNok(context, res.bodyAsString());
			}
		} else {
			logger.info("API request failure");
			// Transport errors such as a timeout or refused connection reach the client as the
			// failure cause.
			mainHandler.responseNok(context, ar.cause());
		}
	}
	
}
