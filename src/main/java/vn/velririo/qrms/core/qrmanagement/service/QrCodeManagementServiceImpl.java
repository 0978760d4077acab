/*
 * Concrete service that chooses how a new record is built. Fields whose dynamic value reads as
 * true go to the dynamic helper, and all others go to the static helper. The rest of the creation
 * chain is inherited.
 */
package vn.velririo.qrms.core.qrmanagement.service;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import vn.velririo.qrms.core.qrmanagement.service.dynamics.DynamicQrCodeCreateHelper;
import vn.velririo.qrms.core.qrmanagement.service.statics.StaticQrCodeCreateHelper;

public class QrCodeManagementServiceImpl extends AbstractcQrCodeManagementServiceImpl {

	private QrCodeCreateHelper dynamic = new DynamicQrCodeCreateHelper(); 
	private QrCodeCreateHelper statics = new StaticQrCodeCreateHelper();

	@Override
	protected void buildCreateQrCode(
			Vertx vertx,
			Long newId,  
			JsonObject orginalFields,
			Handler<AsyncResult<JsonObject>> completionHandler) {
		// A missing or non-"true" dynamic field counts as static.
		if (isDynamic(orginalFields)) {
			dynamic.create(vertx, newId, orginalFields, completionHandler);
		} else {
			statics.create(vertx, newId, orginalFields, completionHandler);
		}
	}

}
