/*
 * Stores and reads QR code documents in the qr_code collection through the shared Mongo client
 * from GenericDao. Each method issues one query and passes the outcome, either the result or the
 * failure cause, to VertxUtil along with the current Vertx context and the completion handler.
 */
package vn.velririo.qrms.core.qrmanagement.dao;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import java.util.List;

import vn.velririo.qrms.core.dao.GenericDao;
import vn.velririo.qrms.util.VertxUtil;

public class QrCodeDaoImpl extends GenericDao implements QrCodeDao {
	
	private static final String COL = "qr_code";
	
	@Override
	public void create(Vertx vertx, JsonObject mqrc, Handler<AsyncResult<JsonObject>> completionHandler) {
		getSharedClient(vertx).insert(COL, mqrc, ar->{
			if (ar.succeeded()){
				// insert reports null when the record already has its _id, which is then kept
				String id = ar.result();
				VertxUtil.reportSuccess(id == null ? mqrc : mqrc.put("_id", id), vertx.getOrCreateContext(), completionHandler);
			} else {
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}
	
	@Override
	public void readOneById(Vertx vertx, String id, Handler<AsyncResult<JsonObject>> completionHandler) {
		// A null field projection returns whole documents; when nothing matches, the call still
		// succeeds with a null result, which is passed on as is.
		getSharedClient(vertx).findOne(COL, new JsonObject().put("_id", id), null, ar -> {
			if (ar.succeeded()){
				VertxUtil.reportSuccess(ar.result(), vertx.getOrCreateContext(), completionHandler);
			} else{
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		});
		
	}
	

	@Override
	public void readAll(Vertx vertx, String ownerId, Handler<AsyncResult<List<JsonObject>>> completionHandler) {
		// Returns every document of the owner, or an empty list when there are none; no sort or
		// limit is applied.
		getSharedClient(vertx).find(COL, new JsonObject().put("_ownerId", ownerId), ar -> {
			if (ar.succeeded()){
				VertxUtil.reportSuccess(ar.result(), vertx.getOrCreateContext(), completionHandler);
			} else {
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}

	@Override
	public void readOne(Vertx vertx, String ownerId, String id, Handler<AsyncResult<JsonObject>> completionHandler) {
		// Both keys must match, so an id owned by another owner reads as a null result, the same
		// as a missing id.
		getSharedClient(vertx).findOne(COL, new JsonObject().put("_id", id).put("_ownerId", ownerId), null, ar -> {
			if (ar.succeeded()){
				VertxUtil.reportSuccess(ar.result(), vertx.getOrCreateContext(), completionHandler);
			} else{
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}

	@Override
	public void readOneBySubWebPage(Vertx vertx, String subWebPageId, Handler<AsyncResult<JsonObject>> completionHandler) {
		getSharedClient(vertx).findOne(COL, new JsonObject().put("_subWebPageId", subWebPageId), null, ar -> {
			if(ar.succeeded()){
				VertxUtil.reportSuccess(ar.result(), vertx.getOrCreateContext(), completionHandler);
			} else {
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}
	
	@Override
	public void readOneByExternalResource(Vertx vertx, String externalResource, Handler<AsyncResult<JsonObject>> completionHandler) {
		// The dotted key matches the externalResource field inside the nested content object.
		getSharedClient(vertx).findOne(COL, new JsonObject().put("content.externalResource", externalResource), null, ar -> {
			if(ar.succeeded()){
				VertxUtil.reportSuccess(ar.result(), vertx.getOrCreateContext(), completionHandler);
			} else {
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}
	
	@Override
	public void update(Vertx vertx, Long id, JsonObject updateJo, Handler<AsyncResult<Object>> completionHandler) {
		// $set changes only the keys in updateJo and keeps the rest of the document.
		getSharedClient(vertx).findOneAndUpdate(
				COL, 
				new JsonObject().put("_id", id), 
				new JsonObject().put("$set", updateJo), 
				ar -> {
					if (ar.succeeded()){
						// The handler gets a fresh Object, not the document, so callers learn only
						// that the call did not fail, not whether any record matched.
						VertxUtil.reportSuccess(new Object(), vertx.getOrCreateContext(), completionHandler);
					} else{
						VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
					}
				});
		
	}

}
