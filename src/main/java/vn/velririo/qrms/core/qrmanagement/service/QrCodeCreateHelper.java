/*
 * Strategy that builds the record of a new QR code from its generated id and the caller's fields,
 * answering asynchronously.
 */
package vn.velririo.qrms.core.qrmanagement.service;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

public interface QrCodeCreateHelper {
	
	void create(
			Vertx vertx, 
			Long id, 
			JsonObject orginalFields, 
			Handler<AsyncResult<JsonObject>> completionHandler);
	
}
