/*
 * Declares asynchronous authentication of a store id and password.
 */
package vn.velririo.qrms.core.usermanagement.service;

import io.vertx.core.Handler;

public interface UserManagementService {
	public void authenticate(String storeId, String password, Handler<String> resultHandler);
}
