/*
 * Takes JSON POSTs on /api and forwards each body over the event bus to the API gateway's address.
 * It then answers with the reply body as a success, or with the failure's message. The gateway is
 * built once, on the first request, from that request's Vertx instance.
 */
package vn.velririo.qrms.core.api.requesthandler;

import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.RoutingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.annotation.StatusCode;
import vn.velririo.http.vertx.requesthandler.AbstractHttpServerRequestCustomHandler;
import vn.velririo.qrms.core.api.gateway.QrmsApiGateway;

@DvRoute(route = "/api", method = "POST")
@StatusCode(bad = "400", ok = "200")
@ResponseHeader(name = "content-type", value = "application/json")
public class QrmsApiPostRequestHandler<T extends RoutingContext> extends AbstractHttpServerRequestCustomHandler<T> {
	private Logger logger = LoggerFactory.getLogger(QrmsApiPostRequestHandler.class);
	
	/**
	 * volatile lets the double-checked creation below publish a fully built gateway to threads
	 * that skip the lock.
	 */
	private volatile QrmsApiGateway apiGateway = null;
	
	public QrmsApiPostRequestHandler(){
		logger.debug("QrmsApiPostRequestHandler initialization");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void toHandle(T context) throws Exception {
		logger.debug("Request arrives, body " + context.getBodyAsJson().toString());
		
		if (apiGateway == null){
			synchronized(this){
				if (apiGateway == null){
					apiGateway = new QrmsApiGateway(context.vertx());
				}
			}
		}
		
		// The reply arrives asynchronously; a timeout, a missing consumer or a failure reported by
		// the receiver all come back as a failed result.
		context.vertx().eventBus().<JsonObject>send(apiGateway.getApiGatewayAddress(), context.getBodyAsJson(), 
				ar -> {
					if (ar.succeeded()) {
						responseOk(context, ar.result().body());
					} else {
						responseNok(context, ar.cause().getMessage());
					}
				});
	}

}
