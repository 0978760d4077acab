/*
 * Builds a Vert.x server from annotated request handlers. A body handler is attached to every
 * route first. Each handler's DvRoute annotation is then read, and its method string picks one of
 * the router strategies, which registers a RoutingAdapterHandler for the route. Only after every
 * handler is registered is the HTTP server created and put to listen on the port. A handler
 * lacking the annotation, or naming an unmapped method, throws IllegalStateException before any
 * server is created.
 */
package vn.velririo.http.vertx.factory;

import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.BodyHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.factory.HttpServerFactory;
import vn.velririo.http.request.HttpServerRequestCustomHandler;
import vn.velririo.http.request.HttpServerRequestHandler;
import vn.velririo.http.server.HttpServer;
import vn.velririo.http.vertx.wraper.VertxHttpServerWrapper;

/**
 * Implementing {@link HttpServerFactory} for {@link vertx}.
 *
 * @param <C> context of vertx
 */
public class VertxHttpServerFactory<C extends Vertx> implements HttpServerFactory<C>{

	private static Logger logger = LoggerFactory.getLogger(VertxHttpServerFactory.class);
	/**
	 * Keys are compared exactly, so "GET" is found but "get" falls into the unsupported branch of
	 * create.
	 */
	private Map<String, HttpMethodRouter> routerStrategyMap = new HashMap<String, HttpMethodRouter>();

	public VertxHttpServerFactory() {
		// The empty method key selects the generic strategy, which registers the handler without
		// restricting the HTTP method.
		routerStrategyMap.put("", new HttpGenericRouterStrategy());
		routerStrategyMap.put("GET", new HttpGetRouterStrategy());
		routerStrategyMap.put("POST", new HttpPostRouterStrategy());
		routerStrategyMap.put("PUT", new HttpPutRouterStrategy());
		routerStrategyMap.put("DELETE", new HttpDeleteRouterStrategy());
	}

	/**
	 * Create server base on vertx
	 * @param vertx the vertx instance
	 * @param handlers list of request handlers
	 * @param port the port
	 * @return wrapped {@link HttpServer}
	 */
	@Override
	public HttpServer create(C vertx, List<HttpServerRequestHandler> handlers, Integer port) {

		Router xRouter = Router.router(vertx);
		// Registered before any handler so that every route reads the request body first; Vert.x
		// runs matching routes in registration order.
		xRouter.route().handler(BodyHandler.create());

		for(HttpServerRequestHandler handler : handlers) {
			DvRoute r = toRoute(handler);
			HttpMethodRouter router = routerStrategyMap.get(r.method());
			if(router != null) {
				logger.debug("Adding route " + r.route() + " with " + r.method());
				// Each handler gets its own adapter, which decides once, at construction, whether
				// to call it as a plain Vert.x Handler or as a custom handler.
				router.route(xRouter, r.route(), new RoutingAdapterHandler(handler));
			}else{
				throw new IllegalStateException("HTTP strategy " + r.method() + " is unsupported");
			}
		}
		// The router is the request handler of the new server; the server returned by listen is
		// wrapped so callers only see the close contract.
		return new VertxHttpServerWrapper(vertx.createHttpServer().requestHandler(xRouter::accept).listen(port));
	}


	private static DvRoute toRoute(HttpServerRequestHandler builder) {
		DvRoute annotation = builder.getClass()
				.getAnnotation(DvRoute.class);
		if(annotation==null) {
			throw new IllegalStateException("The builder "+builder.getClass()+ " is not specified with annotation "+ DvRoute.class);
		}
		return annotation;
	}

	class HttpPostRouterStrategy implements HttpMethodRouter{

		@Override
		public void route(Router xRouter, String route, RoutingAdapterHandler handler) {
			xRouter.post(route).handler(handler);
		}

	}


	class HttpPutRouterStrategy implements HttpMethodRouter{

		@Override
		public void route(Router xRouter, String route, RoutingAdapterHandler handler) {
			xRouter.put(route).handler(handler);
		}

	}

	class HttpDeleteRouterStrategy implements HttpMethodRouter{

		@Override
		public void route(Router xRouter, String route, RoutingAdapterHandler handler) {
			xRouter.delete(route).handler(handler);
		}

	}


	class HttpGetRouterStrategy implements HttpMethodRouter{

		@Override
		public void route(Router xRouter, String route, RoutingAdapterHandler handler) {
			xRouter.get(route).handler(handler);
		}

	}

	class HttpGenericRouterStrategy implements HttpMethodRouter{

		@Override
		public void route(Router xRouter, String route, RoutingAdapterHandler handler) {
			// An empty route string registers on the router's catch-all route, matching every
			// path, instead of an empty path.
			if (route.isEmpty()) {
				xRouter.route().handler(handler);
			}else {
				xRouter.route(route).handler(handler);
			}
		}

	}

	private static class RoutingAdapterHandler implements Handler<RoutingContext> {

		protected HttpServerRequestCustomHandler m_customHandler;
		protected Handler m_handler;

		public RoutingAdapterHandler(HttpServerRequestHandler handler) {
			// A handler that is also a Vert.x Handler is always called through that interface,
			// even if it implements the custom interface too; any other handler must be a custom
			// handler or the cast throws ClassCastException during create.
			if (handler instanceof Handler) {
				m_handler = (Handler) handler;
			} else {
				m_customHandler = (HttpServerRequestCustomHandler) handler;
			}
		}

		@Override
		public void handle(RoutingContext c) {

			if(logger.isDebugEnabled()) {
				logger.debug("Request arrival: " +  c.request().headers().entries());
			}

			// The elapsed time covers only the synchronous part of doHandle; work a handler
			// schedules asynchronously finishes after this measurement.
			long start = System.currentTimeMillis();

			/* Doing the request response */
			doHandle(c);

			long end = System.currentTimeMillis();
			if(logger.isDebugEnabled()) {
				logger.debug("Request took "+(end-start)+"ms");
			}
		}

		
		@SuppressWarnings("unchecked")
		protected void doHandle(RoutingContext c) {
			if (m_handler != null) {
				if(logger.isDebugEnabled()) {
					logger.debug("Execute handler "+m_handler.getClass());
				}
				m_handler.handle(c);
			} else {
				if(logger.isDebugEnabled()) {
					logger.debug("Execute handler "+m_customHandler.getClass());
				}
				m_customHandler.handle(c);
			}
		}

	}

	private interface HttpMethodRouter {
		void route(Router xRouter, String route, RoutingAdapterHandler handler);
	}

}
