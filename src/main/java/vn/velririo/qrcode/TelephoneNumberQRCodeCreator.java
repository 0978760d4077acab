/*
 * QR content is the phone number behind a "tel:" prefix, passed through without any formatting.
 */
package vn.velririo.qrcode;

public class TelephoneNumberQRCodeCreator extends AbstractQRCodeCreator{
	
	private String phoneNumer = null;
	
	public TelephoneNumberQRCodeCreator(String phoneNumber){
		this.phoneNumer = phoneNumber;
	}
	
	@Override
	public String getQRCodeContent() {
		
		return "tel:"+phoneNumer;
	}

}
