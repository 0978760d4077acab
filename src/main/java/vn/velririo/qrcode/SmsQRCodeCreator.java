/*
 * QR content is the phone number behind an "smsto:" prefix, and carries no message body.
 */
package vn.velririo.qrcode;

public class SmsQRCodeCreator extends AbstractQRCodeCreator{
	
	private String phoneNumer = null;
	
	public SmsQRCodeCreator(String phoneNumber){
		this.phoneNumer = phoneNumber;
	}
	
	@Override
	public String getQRCodeContent() {
		
		return "smsto:"+phoneNumer;
	}

}
