/*
 * Serves static files with the library's default web root and options, since the constructor
 * changes none of them.
 */
package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.web.handler.impl.StaticHandlerImpl;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.request.HttpServerRequestHandler;

@DvRoute
public class QrmsWebStaticHandler extends StaticHandlerImpl implements HttpServerRequestHandler {
	
	public QrmsWebStaticHandler() {
		super();
	}
}
