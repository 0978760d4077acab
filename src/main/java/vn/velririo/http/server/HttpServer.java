package vn.velririo.http.server;

/**
 * {@link HttpServer} wraps the native {@link vertx} server
 */
public interface HttpServer {
	/**
	 * Instances come from a factory's create, which has already called listen on the server before
	 * wrapping it.
	 */
	public void close();
}
