/*
 * Stores the authenticated user in the session and restores it on later requests, using the given
 * auth provider.
 */
package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.auth.AuthProvider;
import io.vertx.ext.web.handler.impl.UserSessionHandlerImpl;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.request.HttpServerRequestHandler;

@DvRoute
public class QrmsWebStaticUserSessionHandler extends UserSessionHandlerImpl implements HttpServerRequestHandler {
	
	public QrmsWebStaticUserSessionHandler(AuthProvider authProvider) {
		super(authProvider);
	}
}
