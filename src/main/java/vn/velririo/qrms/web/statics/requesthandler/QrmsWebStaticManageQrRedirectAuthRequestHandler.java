package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.auth.AuthProvider;
import io.vertx.ext.web.handler.impl.RedirectAuthHandlerImpl;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.request.HttpServerRequestHandler;

@DvRoute(method = "", route = "/manage/*")
public class QrmsWebStaticManageQrRedirectAuthRequestHandler extends RedirectAuthHandlerImpl implements HttpServerRequestHandler {
	
	public QrmsWebStaticManageQrRedirectAuthRequestHandler(AuthProvider authProvider) {
		super(authProvider, "/login", "return_url");
	}
}
