/*
 * Handles POST /login by authenticating the username and password form fields with the given
 * provider.
 */
package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.auth.AuthProvider;
import io.vertx.ext.web.handler.impl.FormLoginHandlerImpl;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.request.HttpServerRequestHandler;

@DvRoute(method = "POST", route = "/login")
public class QrmsWebStaticFormLoginHandler extends FormLoginHandlerImpl implements HttpServerRequestHandler {
	
	public QrmsWebStaticFormLoginHandler(AuthProvider authProvider) {
		// After a successful login the user goes to the stored return_url, or to /manage when none
		// was stored.
		super(authProvider, "username", "password", "return_url", "/manage");
	}
}
