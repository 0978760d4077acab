package vn.velririo.http.vertx.requesthandler;

import io.vertx.core.MultiMap;
import io.vertx.core.http.HttpServerResponse;
import io.vertx.ext.web.RoutingContext;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vn.velririo.http.exceptionHandler.DvExceptionHandler;
import vn.velririo.http.request.HttpServerRequestCustomHandler;
import vn.velririo.http.response.HttpServerResponseHandler;
import vn.velririo.http.vertx.exceptionhandler.DvHttpVertxExceptionHandler;
import vn.velririo.http.vertx.response.SimpleHttpServerResponseHandler;

/**
 * Delegates the request to the inherited {@link #toHandle(RoutingContext)}.
 * If it throws, the exception is passed to the exception handler
 * and a NOK response is written.
 *
 * @param <T> the request context type
 */
public abstract class AbstractHttpServerRequestCustomHandler<T extends RoutingContext> implements HttpServerRequestCustomHandler<T>{

	private HttpServerResponseHandler<T> reponseHandler = null;

	private Logger logger = LoggerFactory.getLogger(AbstractHttpServerRequestCustomHandler.class);

	/**
	 * This must stay declared after logger, because field initializers run in order and an earlier
	 * position would pass a null logger.
	 */
	protected DvExceptionHandler exceptionHandler = new DvHttpVertxExceptionHandler(logger);

	/**
	 * Initializing with basic {@link SimpleHttpServerResponseHandler}
	 */
	public AbstractHttpServerRequestCustomHandler() {
		this(new SimpleHttpServerResponseHandler());
	}

	/**
	 * Initialization with a specific response pattern
	 * @param reponseHandler the return handler
	 */
	public AbstractHttpServerRequestCustomHandler(HttpServerResponseHandler<T> reponseHandler) {
		super();
		this.reponseHandler = reponseHandler;
		// Annotation values are read from the concrete subclass, once per instance. A custom
		// response handler gets no such setup.
		if (this.reponseHandler instanceof SimpleHttpServerResponseHandler) {
			((SimpleHttpServerResponseHandler<T>)this.reponseHandler).fillHttpStuff(this.getClass());
		}
	}



	@Override
	public final void handle(T context) {
		// Only Exception is caught, so Errors reach the caller. The exception is logged and handed
		// to nok as its content.
		try {
			toHandle(context);
		} catch (Exception e) {
			exceptionHandler.handle(e);
			this.responseNok(context, e);
		}
	}



	/**
	 * Response with OK context default Nil with 200
	 *
	 * @param context response context
	 */
	protected final void responseOk(T context) {
		// No body, and the status comes from StatusCode.ok or the server default.
		responseOk(context, null, null);
	}

	
	/**
	 * Build {@link HttpServerResponse} params
	 * 
	 * @param c Request Context
	 * @return Request Params
	 */
	protected Map<String, Object> buildParams(RoutingContext c) {
		MultiMap xMm = c.request().params();
		// A repeated parameter keeps only its last value, e.g. ?a=1&a=2 yields a=2.
		Map<String, Object> params = new HashMap<String, Object>();
		for(Map.Entry<String, String> m : xMm.entries()) {
			params.put(m.getKey(), m.getValue());
		}
		return params;
	}

	/**
	 * Response OK
	 *
	 * @param responseContent content return
	 */
	public final void responseOk(T context, Object responseContent) {
		reponseHandler.ok(context, responseContent, null);
	}

	/**
	 * Respont OK
	 *
	 * @param responseContent response content
	 * @param statusCode custom status code, override annotation {@link StatusCode}
	 */
	public final void responseOk(T context, Object responseContent, Integer statusCode) {
		reponseHandler.ok(context, responseContent, statusCode);
	}

	/**
	 * Response NOK
	 * @param context the request context
	 * @param responseContent the response content
	 */
	public final void responseNok(T context, Object responseContent) {
		reponseHandler.nok(context, responseContent);
	}

	/**
	 * Response NOK w/o message
	 *
	 * @param context request context
	 */
	public final void responseNok(T context) {
		responseNok(context, null);
	}


	/**
	 * Abtract method for inherit handler
	 *
	 * @param context request
	 * @throws Exception exception
	 */
	protected abstract void toHandle(T context) throws Exception;


	/**
	 * Check if the response has ended
	 *
	 * @param context request context
	 * @return has ended
	 */
	protected final boolean responseEnded(T context) {
		return reponseHandler.ended(context);
	}

	/**
	 * Do redirect
	 *
	 * @param context request context
	 * @param url redirect to
	 */
	protected void doRedirect(T context, String url) {
		HttpServerResponse response = context.response();
		// This ends the response directly, without the response handler, so neither the annotated
		// header nor the annotated status is applied.
		response.putHeader("location", url).setStatusCode(302) .end();
	}

}
