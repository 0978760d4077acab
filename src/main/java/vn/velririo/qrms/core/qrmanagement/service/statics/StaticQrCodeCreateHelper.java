/*
 * Builds the base database record for a non-dynamic QR code: it ignores the id and the fields,
 * marks the record as not dynamic, and hands it to the handler through the context rather than
 * calling the handler directly.
 */
package vn.velririo.qrms.core.qrmanagement.service.statics;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import vn.velririo.qrms.core.qrmanagement.dao.QrCollectionField;
import vn.velririo.qrms.core.qrmanagement.service.QrCodeCreateHelper;
import vn.velririo.qrms.util.VertxUtil;

/**
 * The base record of a static code: the image holds the content itself.
 */
public class StaticQrCodeCreateHelper implements QrCodeCreateHelper {

	@Override
	public void create(Vertx vertx, Long id, JsonObject orginalFields,
			Handler<AsyncResult<JsonObject>> completionHandler) {
		// Unlike the dynamic helper, orginalFields is left untouched, so the image encodes the
		// caller's own content.
		JsonObject jo = new JsonObject().put(QrCollectionField.QR_COL_DYNAMIC_FIELD, false);
		VertxUtil.reportSuccess(jo, vertx.getOrCreateContext(), completionHandler);
	}
}
