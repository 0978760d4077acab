/*
 * Asynchronous QR creation named by index; implementations report a JSON result or failure through
 * the handler.
 */
package vn.velririo.qrms.core.api.qrcode.creator;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

public interface QrCodeCreator {
   void create(Vertx vertx, JsonObject fields, String index, Handler<AsyncResult<JsonObject>> completionHandler);
}
