/*
 * Asynchronous contract for creating, reading, scanning and counting clicks of QR codes. Each
 * method takes the Vertx instance and reports through a completion handler rather than returning a
 * value.
 */
package vn.velririo.qrms.core.qrmanagement.service;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

public interface QrCodeManagementService {

    void create(
    		Vertx vertx,
    		String ownerId,
			JsonObject orginalField,
            Handler<AsyncResult<JsonObject>> completionHandler);

	/**
	 * Takes the same input as create. The shown implementation differs only by storing the record
	 * as completed.
	 */
	void completeCreation(
    		Vertx vertx,
    		String ownerId,
    		JsonObject orginalField,
            Handler<AsyncResult<JsonObject>> completionHandler);
    
	void readOne(
    		Vertx vertx,
    		String ownerId,
    		String id,
    		Handler<AsyncResult<JsonObject>> completionHandler);
    
    void readAll(
    		Vertx vertx,
    		String ownerId,
    		Handler<AsyncResult<JsonArray>> completionHandler);
    
	/**
	 * Unlike readOne, these two lookups take no owner id.
	 */
	void readOneById(Vertx vertx, String id, Handler<AsyncResult<JsonObject>> completionHandler);
    
	void readOneByExternalResource(Vertx vertx, String externalResource, Handler<AsyncResult<JsonObject>> completionHandler);
    
    void scan(Vertx vertx, String subWebPageId, Handler<AsyncResult<JsonObject>> completionHandler);
    
	void click(
			Vertx vertx,
			Long id,
			Long click,
            Handler<AsyncResult<Object>> completionHandler);
}
