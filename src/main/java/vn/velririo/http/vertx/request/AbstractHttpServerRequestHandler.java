/*
 * Base class for request handlers that routes every outcome through one shared response handler.
 * Subclasses put request logic in toHandle and answer through the protected responseOk,
 * responseNok and responseEnded helpers, which all delegate to the response handler chosen at
 * construction. When that response handler is a SimpleHttpServerResponseHandler, the constructor
 * first passes it the concrete subclass type.
 */
package vn.velririo.http.vertx.request;

import io.vertx.core.logging.Logger;
import io.vertx.core.logging.LoggerFactory;
import io.vertx.ext.web.RoutingContext;

import java.util.HashMap;
import java.util.Map;

import vn.velririo.http.request.HttpServerRequestCustomHandler;
import vn.velririo.http.response.HttpServerResponseHandler;
import vn.velririo.http.vertx.response.SimpleHttpServerResponseHandler;

public abstract class AbstractHttpServerRequestHandler<T extends RoutingContext> implements HttpServerRequestCustomHandler<T> {

    private HttpServerResponseHandler<T> reponseHandler = null;
    
    protected static final Logger logger = LoggerFactory.getLogger(AbstractHttpServerRequestHandler.class);

    
    /**
     * With no argument, a new SimpleHttpServerResponseHandler is used, so the fillHttpStuff step
     * in the other constructor always runs.
     */
    public AbstractHttpServerRequestHandler() {
        this(new SimpleHttpServerResponseHandler<T>());
    }
    
    public AbstractHttpServerRequestHandler(HttpServerResponseHandler<T> reponseHandler) {
        this.reponseHandler = reponseHandler;
        // getClass() yields the runtime subclass rather than this abstract class, so the response
        // handler is set up from the concrete handler.
        if (this.reponseHandler instanceof SimpleHttpServerResponseHandler) {
            ((SimpleHttpServerResponseHandler) this.reponseHandler).fillHttpStuff(this.getClass());
        }
    }
    
    /**
     * Final so that every subclass runs inside this catch: any Exception from toHandle becomes a
     * nok response, while Errors still propagate.
     * Each request gets a data map of its own.
     */
    @Override
    public final void handle(T context) {
        Map<String, Object> data = new HashMap<>();
        try {
            toHandle(context, data);
        } catch (Exception e) {
            logger.info("The handler faces one exception", e);
            // The caught exception itself is handed over as the nok response content.
            this.responseNok(context, data, e);
        }
    }
    
    protected abstract void toHandle(T context, Map<String, Object> data) throws Exception;
    
    protected final void responseOk(T context, Map<String, Object> data) {
        // Both content and status code are passed on as null to the response handler's ok call.
        this.responseOk(context, data, null, null);
    }
    
    protected final void responseOk(T context, Map<String, Object> data, Object responseContent) {
        this.reponseHandler.ok(context, responseContent, null);
    }
    
    protected final void responseOk(T context, Map<String, Object> data, Object responseContent, Integer statusCode) {
        this.reponseHandler.ok(context, responseContent, statusCode);
    }
    
    protected final void responseNok(T context, Map<String, Object> data, Object responseContent) {
        this.reponseHandler.nok(context, responseContent);
    }
    
    protected final void responseNok(T context, Map<String, Object> data) {
        this.responseNok(context, data, null);
    }
    
    protected final boolean responseEnded(T context) {
        return this.reponseHandler.ended(context);
    }
}
