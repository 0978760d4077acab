package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.auth.AuthProvider;
import io.vertx.ext.web.handler.impl.RedirectAuthHandlerImpl;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.request.HttpServerRequestHandler;

@DvRoute(method = "", route = "/create/*")
public class QrmsWebStaticCreateQrRedirectAuthRequestHandler extends RedirectAuthHandlerImpl implements HttpServerRequestHandler {
	
	public QrmsWebStaticCreateQrRedirectAuthRequestHandler(AuthProvider authProvider) {
		// The request's URL is passed on in return_url, the same parameter name the form login
		// handler reads.
		super(authProvider, "/login", "return_url");
	}
}
