/*
 * Writes HTTP responses using the ResponseHeader and StatusCode annotations of a handler class.
 * fillHttpStuff reads both annotations into fields and must run before ok or nok, or no annotation
 * applies. Both ok and nok go through handle, which sets the status, adds the header and ends the
 * response.
 */
package vn.velririo.http.vertx.response;

import io.vertx.core.http.HttpServerResponse;
import io.vertx.ext.web.RoutingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.annotation.StatusCode;
import vn.velririo.http.response.HttpServerResponseHandler;

/**
 * Implement the {@link HttpServerResponseHandler} 
 * based on annotation {@link ResponseHeader} and {@link StatusCode}
 */
public class SimpleHttpServerResponseHandler<T extends RoutingContext> implements HttpServerResponseHandler<T>{

	private ResponseHeader responseHeader = null;
	private StatusCode statusCode = null;

	private static final Logger logger = LoggerFactory.getLogger(SimpleHttpServerResponseHandler.class);

	private void handle(T c, Object responseContent, Integer cusStatusCode, boolean ok) {
		HttpServerResponse response = c.response();
		if(ok) {
			/* a custom status code takes precedence over the annotation */ 
			if(cusStatusCode!=null) {
				response.setStatusCode(cusStatusCode);
			} else {
				// The annotation holds the code as a string parsed with Integer.valueOf, e.g. ok
				// "201" gives status 201; an empty value leaves the current status untouched, and
				// a non-numeric one throws NumberFormatException.
				if(statusCode!=null && !statusCode.ok().isEmpty()){
					response.setStatusCode(Integer.valueOf(statusCode.ok()));
				}
			}
		}else{
			// nok always passes a null custom code, so on this path only the annotation's bad
			// value can set the status.
			if(cusStatusCode!=null) {
				response.setStatusCode(cusStatusCode);
			}else {
				if(statusCode!=null && !statusCode.bad().isEmpty()){
					response.setStatusCode(Integer.valueOf(statusCode.bad()));
				}
			}
		}
		if(responseHeader!=null) {
			response.putHeader(responseHeader.name(),responseHeader.value());
		}
		if(responseContent!=null) {
			// Ending the response sends it, so this runs once per request; ended lets callers
			// check before writing again.
			response.end(responseContent.toString());
		}else {
			response.end();
		}

		if(logger.isDebugEnabled()) {
			logger.debug(String.format("RETURN: code=%s, header {%s, %s}, response=%s", response.getStatusCode(), responseHeader==null?"":responseHeader.name(), responseHeader==null?"":responseHeader.value(), String.valueOf(responseContent)));
		}
	}

	/**
	 * Initialize annotation
	 * @param klass class
	 */
	public void fillHttpStuff(Class<?> klass) {
		this.responseHeader = toHeader(klass);
		this.statusCode= toStatusCode(klass);
	}


	private static ResponseHeader toHeader(Class<?> klass)	{
		return klass.getAnnotation(ResponseHeader.class);
	}

	private static StatusCode toStatusCode(Class<?> klass) {
		return klass.getAnnotation(StatusCode.class);
	}


	@Override
	public void nok(T context, Object responseContent) {
		if(logger.isDebugEnabled() && responseContent!=null) {
			if(responseContent instanceof Throwable) {
				logger.debug(((Throwable)responseContent).getMessage());
			}else{
				logger.debug(String.valueOf(responseContent));
			}
		}
		// The content given to nok is only logged, never sent, so a NOK response always has an
		// empty body.
		handle(context, null, null, false);

	}

	@Override
	public void ok(T context, Object responseContent, Integer cusStatusCode) {
		handle(context, responseContent, cusStatusCode, true);
	}

	@Override
	public boolean ended(T context) {
		return context.response().ended();
	}


}
