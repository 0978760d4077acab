/*
 * Exposes the Vert.x cookie handler, unchanged, as a routable handler; the @DvRoute annotation
 * gives no method or route.
 */
package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.web.handler.impl.CookieHandlerImpl;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.request.HttpServerRequestHandler;

@DvRoute
public class QrmsWebStaticCookieHandler extends CookieHandlerImpl implements HttpServerRequestHandler {
	
	public QrmsWebStaticCookieHandler() {
		super();
	}
}
