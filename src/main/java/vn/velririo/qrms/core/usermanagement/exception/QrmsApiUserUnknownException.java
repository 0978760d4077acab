/*
 * Marks a user-management failure for an unknown user and gives the front end a fixed, generic
 * error text.
 */
package vn.velririo.qrms.core.usermanagement.exception;

import vn.velririo.qrms.core.api.exeption.QrmsApiException;

public class QrmsApiUserUnknownException extends QrmsApiException {

	private static final long serialVersionUID = 3266674405730384425L;

	public QrmsApiUserUnknownException(String cause) {
		super(cause);
	}

	@Override
	public String frontEndMessage() {
		return "Error! user unknown";
	}

}
