/*
 * QR content is the phone number behind an "mms:" prefix, with no formatting.
 */
package vn.velririo.qrcode;

public class MmsQRCodeCreator extends AbstractQRCodeCreator{
	
	private String phoneNumer = null;
	
	public MmsQRCodeCreator(String phoneNumber){
		this.phoneNumer = phoneNumber;
	}
	
	@Override
	public String getQRCodeContent() {
		
		return "mms:"+phoneNumer;
	}
}
