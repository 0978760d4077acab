package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.web.handler.impl.StaticHandlerImpl;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.request.HttpServerRequestHandler;

@DvRoute(method = "", route = "/manage/*")
public class QrmsWebStaticManageQrRequestHandler extends StaticHandlerImpl implements HttpServerRequestHandler {

	public QrmsWebStaticManageQrRequestHandler() {
		super();
		// Caching is off, so files under webroot/manage are re-read and not cached by clients.
		setWebRoot("webroot/manage").setCachingEnabled(false);
	}
}
