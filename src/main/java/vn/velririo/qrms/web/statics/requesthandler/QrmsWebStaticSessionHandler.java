/*
 * Sets up request sessions kept in the given store, with the library's default cookie name,
 * timeout and ID length.
 */
package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.web.handler.impl.SessionHandlerImpl;
import io.vertx.ext.web.sstore.SessionStore;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.request.HttpServerRequestHandler;

@DvRoute
public class QrmsWebStaticSessionHandler extends SessionHandlerImpl implements HttpServerRequestHandler {
	
	public QrmsWebStaticSessionHandler(SessionStore sessionStore) {
		// Lazy sessions create a session only when one is used, and no warnings are logged about
		// plain HTTP or insecure cookies.
		super(DEFAULT_SESSION_COOKIE_NAME, //<1> DEFAULT_SESSION_COOKIE_NAME
			DEFAULT_SESSION_TIMEOUT, //<1> DEFAULT_SESSION_TIMEOUT
			true, //<1> lazySession
			false, //<1> nagHttps
			false, //<1> nagNotSecure
			DEFAULT_SESSIONID_MIN_LENGTH, //<1> DEFAULT_SESSIONID_MIN_LENGTH
			sessionStore);
	}
}
