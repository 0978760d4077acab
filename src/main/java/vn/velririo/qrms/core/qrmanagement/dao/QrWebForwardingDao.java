/*
 * Holds the qr_web_forwarding collection name and declares a lookup by sub web page id with an
 * asynchronous completion handler.
 */
package vn.velririo.qrms.core.qrmanagement.dao;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

public class QrWebForwardingDao {
	private static final String COL = "qr_web_forwarding";
	
	public void readOne(Vertx vertx, String subWebPageId, Handler<AsyncResult<JsonObject>> completionHandler){}
}
