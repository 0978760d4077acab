/*
 * Declares the asynchronous data operations on QR code records: create, partial update by id, and
 * lookups by owner plus id, by id alone, by sub web page, by external resource, or all of an
 * owner's records. Each reports through a completion handler instead of returning a value.
 */
package vn.velririo.qrms.core.qrmanagement.dao;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import java.util.List;

public interface QrCodeDao {
	void create(Vertx vertx, JsonObject mqrc,  Handler<AsyncResult<JsonObject>> completionHandler);
	void update(Vertx vertx, Long id, JsonObject updateJo, Handler<AsyncResult<Object>> completionHandler);
	void readOne(Vertx vertx, String ownerId, String id, Handler<AsyncResult<JsonObject>> completionHandler);
	void readOneBySubWebPage(Vertx vertx, String subWebPageId, Handler<AsyncResult<JsonObject>> completionHandler);
	void readAll(Vertx vertx, String ownerId, Handler<AsyncResult<List<JsonObject>>> completionHandler);
	void readOneById(Vertx vertx, String id, Handler<AsyncResult<JsonObject>> completionHandler);
	void readOneByExternalResource(Vertx vertx, String externalResource, Handler<AsyncResult<JsonObject>> completionHandler);
}
