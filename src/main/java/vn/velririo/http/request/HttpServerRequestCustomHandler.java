package vn.velririo.http.request;

/**
 * This interface express the execution flow
 * The displaying contract
 * Explain the layer between a HTTP request handle and a native request handle
 * For example, 
 * {@link vn.velririo.http.vertx.requesthandler.AbstractHttpServerRequestCustomHandler}
 * 
 * Each {@link HttpServerRequestCustomHandler} implement should have a {@link vn.velririo.http.annotation.DvRoute} annotation
 */
public interface HttpServerRequestCustomHandler<T> extends HttpServerRequestHandler{

	/**
	 * Handling the custom request context
	 * Now {@link RoutingContext} which is deeply coupled to {@link vertx}
	 * @param context the request context
	 */
	public void handle(T context);
	
}
