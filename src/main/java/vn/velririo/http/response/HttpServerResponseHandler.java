package vn.velririo.http.response;

/**
 * Define contract return method
 * Now based on :
 * <ul>
 * <li>Response status code</li>
 * <li>Response header (can be null)</li>
 * <li>Response content</li>
 * </ul>
 * @see vn.velririo.http.vertx.response.SimpleHttpServerResponseHandler
 */
public interface HttpServerResponseHandler<T> {
	
	/**
	 * Write the OK response
	 * @param ctx request context
	 * @param responseContent the response content
	 * @param cusStatusCode this will override annotation
	 */
	public void ok(T ctx, Object responseContent, Integer cusStatusCode);
	/**
	 * Write the NOK return
	 * @param ctx rquest context
	 * @param responseContent response content
	 */
	public void nok(T ctx, Object responseContent);
	
	/**
	 * Check if the response has ended already
	 * @param ctx request context
	 * @return end or not
	 */
	public boolean ended(T ctx);
	
}
