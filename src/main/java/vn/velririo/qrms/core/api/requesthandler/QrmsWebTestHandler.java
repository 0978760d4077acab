/*
 * Answers each GET on /test by passing the text OK to the base class's success response; it reads
 * nothing from the request.
 */
package vn.velririo.qrms.core.api.requesthandler;

import io.vertx.ext.web.RoutingContext;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.StatusCode;
import vn.velririo.http.vertx.requesthandler.AbstractHttpServerRequestCustomHandler;

@DvRoute(route = "/test", method = "GET")
@StatusCode(ok = "200", bad = "400")
public class QrmsWebTestHandler<T extends RoutingContext> extends AbstractHttpServerRequestCustomHandler<T> {
	@Override
	protected void toHandle(T context) throws Exception {
		responseOk(context, "OK");
	}
}
