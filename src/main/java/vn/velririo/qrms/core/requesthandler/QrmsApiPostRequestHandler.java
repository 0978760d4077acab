/*
 * Handles POST requests on /api by sending the request's JSON body over the Vert.x event bus to a
 * gateway address, then answering with the reply body or the failure message. The gateway is
 * created once, on the first request, and later requests reuse it. The volatile field and the
 * synchronized re-check make sure only one gateway is built when requests race.
 */
package vn.velririo.qrms.core.requesthandler;

import io.vertx.ext.web.RoutingContext;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.annotation.Route;
import vn.velririo.http.annotation.StatusCode;
import vn.velririo.http.vertx.request.AbstractHttpServerRequestHandler;
import vn.velririo.qrms.core.api.gateway.QrmsApiGateway;

@Route(route = "/api", method = "POST")
@StatusCode(bad = "404", ok = "200")
@ResponseHeader(name = "content-type", value = "application/json")
public class QrmsApiPostRequestHandler<T extends RoutingContext> extends AbstractHttpServerRequestHandler<T> {

    private Logger logger = LoggerFactory.getLogger(QrmsApiPostRequestHandler.class);

    /**
     * Null until the first request; volatile so other threads see the finished gateway once it is
     * assigned inside the lock.
     */
    private volatile QrmsApiGateway apiGateway = null;

    public QrmsApiPostRequestHandler() {
        logger.debug("QrmsApiPostRequestHandler initialization");
    }

    @Override
    protected void toHandle(final T context, final Map<String, Object> params) throws Exception {
        logger.debug("Request arrives");

        if (apiGateway == null) {
            synchronized (this) {
                // re-check so concurrent first requests create only one gateway
                if (apiGateway == null) {
                    // Built from the Vert.x instance of whichever request comes first.
                    apiGateway = new QrmsApiGateway(context.vertx());
                }
            }
        }

        // The gateway's reply body becomes the HTTP response body; a failed send answers its cause.
        context.vertx().eventBus().send(apiGateway.getApiGatewayAddress(), context.getBodyAsJson(),
                ar -> {
                    if (ar.succeeded()) {
                        responseOk(context, null, ar.result().body());
                    } else {
                        responseNok(context, null, ar.cause().getMessage());
                    }
                });
    }

}
