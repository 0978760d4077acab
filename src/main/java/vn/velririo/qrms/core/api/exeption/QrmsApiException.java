/*
 * A checked exception with a detail message, whose frontEndMessage always returns one fixed
 * generic text.
 */
package vn.velririo.qrms.core.api.exeption;

public class QrmsApiException extends Exception{
	private static final long serialVersionUID = 974551284364084188L;
	
	public QrmsApiException (String message) {
		super(message);
	}
	
	public String frontEndMessage() {
		return "Generic error occured";
	}
}
