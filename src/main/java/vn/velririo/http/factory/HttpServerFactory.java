/*
 * Builds an HttpServer from a context, request handlers and a port; HttpServerDeployer calls it on
 * each deploy.
 */
package vn.velririo.http.factory;

import java.util.List;

import vn.velririo.http.request.HttpServerRequestHandler;
import vn.velririo.http.server.HttpServer;

public interface HttpServerFactory<C> {
	
	HttpServer create(C c, List<HttpServerRequestHandler> httpServerReqHandlers, Integer port);
}
