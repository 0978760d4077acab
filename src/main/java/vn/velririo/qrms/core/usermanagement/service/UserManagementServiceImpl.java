/*
 * Provides the concrete class behind the UserManagementService authentication interface.
 */
package vn.velririo.qrms.core.usermanagement.service;

import io.vertx.core.Handler;

public class UserManagementServiceImpl implements UserManagementService{
	@Override
	public void authenticate(String storeId, String password, Handler<String> resultHandler) {
	}
}
