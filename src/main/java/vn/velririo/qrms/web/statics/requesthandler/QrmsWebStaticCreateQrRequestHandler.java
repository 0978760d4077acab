package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.web.handler.impl.StaticHandlerImpl;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.request.HttpServerRequestHandler;

@DvRoute(method = "", route = "/create/*")
public class QrmsWebStaticCreateQrRequestHandler extends StaticHandlerImpl implements HttpServerRequestHandler {

	public QrmsWebStaticCreateQrRequestHandler() {
		super();
		// Caching is off, so edited files are served at once.
		setWebRoot("webroot/create").setCachingEnabled(false);
	}
}
