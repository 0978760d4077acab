/*
 * Guards GET /templates/:id, the route QrmsWebTemplateRequestHandler declares, by redirecting
 * requests with no logged-in user to /login with return_url set.
 */
package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.auth.AuthProvider;
import io.vertx.ext.web.handler.impl.RedirectAuthHandlerImpl;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.request.HttpServerRequestHandler;

@DvRoute(method = "GET", route = "/templates/:id")
public class QrmsWebStaticTemplateRedirectAuthRequestHandler extends RedirectAuthHandlerImpl implements HttpServerRequestHandler {
	
	public QrmsWebStaticTemplateRedirectAuthRequestHandler(AuthProvider authProvider) {
		super(authProvider, "/login", "return_url");
	}
}
