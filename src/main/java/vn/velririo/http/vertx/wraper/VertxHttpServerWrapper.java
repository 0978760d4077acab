/*
 * Adapts a Vert.x HTTP server to the project's HttpServer interface by forwarding close to it.
 */
package vn.velririo.http.vertx.wraper;

import vn.velririo.http.server.HttpServer;

public class VertxHttpServerWrapper implements HttpServer{

	private io.vertx.core.http.HttpServer m_httpServerWrappe = null;
	
	public VertxHttpServerWrapper(io.vertx.core.http.HttpServer httpServer) {
		m_httpServerWrappe = httpServer;
	}

	@Override
	public void close() {
		m_httpServerWrappe.close();
	}
}
