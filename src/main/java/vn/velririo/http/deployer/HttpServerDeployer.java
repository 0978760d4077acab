/*
 * Deploys an HTTP server by asking the factory to build one from the deploy context, the fixed
 * handler list and the port, and undeploys by closing that server. The server is held in a field
 * set only by deploy, so undeploy must follow a deploy; before one, the field is null.
 */
package vn.velririo.http.deployer;

import java.util.List;

import vn.velririo.http.factory.HttpServerFactory;
import vn.velririo.http.request.HttpServerRequestHandler;
import vn.velririo.http.server.HttpServer;

public class HttpServerDeployer<C> implements Deployer<C> {
	
	private HttpServerFactory<C> m_httpServerFactory = null;
	private List<HttpServerRequestHandler> m_httpServerReqHandlers = null;
	private Integer m_port = null;
	private HttpServer m_httpServer = null;
	
	public HttpServerDeployer(HttpServerFactory<C> factory, List<HttpServerRequestHandler> httpServerReqHandlers, Integer port) {
		m_httpServerFactory = factory;
		m_httpServerReqHandlers = httpServerReqHandlers;
		m_port = port;
	}

	public void deploy(C c) {
		m_httpServer = m_httpServerFactory.create(c, m_httpServerReqHandlers, m_port);
	}

	public void undeploy(C c) {
		m_httpServer.close();
	}
}
