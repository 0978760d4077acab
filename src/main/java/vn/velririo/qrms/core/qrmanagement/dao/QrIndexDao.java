/*
 * Hands out successive numbers from one counter document in the qr_index collection. The first
 * call, on an empty collection, saves the counter at 0 and reports 0. Later calls raise it by one
 * with $inc and report the raised value, so successive calls yield 0, 1, 2 and so on.
 */
package vn.velririo.qrms.core.qrmanagement.dao;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.mongo.MongoClient;

import vn.velririo.qrms.core.dao.GenericDao;
import vn.velririo.qrms.util.VertxUtil;

public class QrIndexDao extends GenericDao {
	private static final String COL = "qr_index";
	
	public void readThenIncrease(Vertx vertx, Handler<AsyncResult<Long>> completionHandler){
		MongoClient client = getSharedClient(vertx);
		client.findOne(COL, new JsonObject(), null, ar -> {
			if (ar.succeeded()){
				// An empty filter matches any document, so whichever counter document comes first
				// is the one read and raised.
				if (ar.result() == null){
					Long result = 0L;
					client.save(COL, 
							new JsonObject().put(QrCollectionIndexField.QR_COL_USED_INDEX_FIELD, result), 
							saveAr -> {
								if(saveAr.succeeded()){
									VertxUtil.reportSuccess(result, vertx.getOrCreateContext(), completionHandler);
								} else{
									VertxUtil.reportFailure(saveAr.cause(), vertx.getOrCreateContext(), completionHandler);
								}
							});
				} else {
					String id = ar.result().getString(QrCollectionIndexField.QR_COL_ID_FIELD);
					// $inc is atomic: each call gets the index as it stood just before its own increase
					client.findOneAndUpdate(COL, new JsonObject().put(QrCollectionIndexField.QR_COL_ID_FIELD, id), 
							new JsonObject().put("$inc", new JsonObject().put(QrCollectionIndexField.QR_COL_USED_INDEX_FIELD , 1L)), 
							updateAr -> {
								if (updateAr.succeeded()){
									// findOneAndUpdate returns the document as it was before $inc,
									// hence the added one: a stored 4 becomes 5 and 5 is reported.
									// A missing field counts as 0.
									Long result = updateAr.result().getLong(QrCollectionIndexField.QR_COL_USED_INDEX_FIELD, 0L) + 1L;
									VertxUtil.reportSuccess(result, vertx.getOrCreateContext(), completionHandler);
								} else{
									VertxUtil.reportFailure(updateAr.cause(), vertx.getOrCreateContext(), completionHandler);
								}
							});
				}
			} else{
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		
		});
	}
}
