/*
 * Delivers an async outcome to a handler by scheduling it with runOnContext, so the handler runs
 * later on the given context and not inside the caller's call. The two failure forms differ only
 * in taking a Throwable or a plain message.
 */
package vn.velririo.qrms.util;

import io.vertx.core.AsyncResult;
import io.vertx.core.Context;
import io.vertx.core.Future;
import io.vertx.core.Handler;

/**
 * Hands an outcome to a completion handler on the given context.
 */
public class VertxUtil {

	public static <T> void reportSuccess(T result, Context context, Handler<AsyncResult<T>> completionHandler) {
		context.runOnContext(v -> completionHandler.handle(Future.succeededFuture(result)));
	}

	public static <T> void reportFailure(Throwable cause, Context context, Handler<AsyncResult<T>> completionHandler) {
		context.runOnContext(v -> completionHandler.handle(Future.failedFuture(cause)));
	}

	/**
	 * The message becomes the failure cause's message, which is what callers read back through
	 * cause().getMessage().
	 */
	public static <T> void reportFailure(String message, Context context, Handler<AsyncResult<T>> completionHandler) {
		context.runOnContext(v -> completionHandler.handle(Future.failedFuture(message)));
	}
}
