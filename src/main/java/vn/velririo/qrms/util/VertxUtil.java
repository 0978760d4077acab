package vn.velririo.qrms.util;

import io.vertx.core.AsyncResult;
import io.vertx.core.Context;
import io.vertx.core.Future;
import io.vertx.core.Handler;

/**
 * Hands an outcome to a completion handler on the given context.
 */
public class VertxUtil {

	/**
	 * The result is taken as it comes, as from an executeBlocking whose type is not given, and
	 * handed on as the handler's type.
	 */
	@SuppressWarnings("unchecked")
	public static <T> void reportSuccess(Object result, Context context, Handler<AsyncResult<T>> completionHandler) {
		context.runOnContext(v -> completionHandler.handle(Future.succeededFuture((T) result)));
	}

	public static <T> void reportFailure(Throwable cause, Context context, Handler<AsyncResult<T>> completionHandler) {
		context.runOnContext(v -> completionHandler.handle(Future.failedFuture(cause)));
	}

	public static <T> void reportFailure(String message, Context context, Handler<AsyncResult<T>> completionHandler) {
		context.runOnContext(v -> completionHandler.handle(Future.failedFuture(message)));
	}
}
