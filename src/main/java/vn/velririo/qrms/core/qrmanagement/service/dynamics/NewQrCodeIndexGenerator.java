package vn.velririo.qrms.core.qrmanagement.service.dynamics;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;

/**
 * Hands out the id of the next QR code.
 */
public interface NewQrCodeIndexGenerator {
	void generate(Vertx vertx, Handler<AsyncResult<Long>> completionHandler);
}
