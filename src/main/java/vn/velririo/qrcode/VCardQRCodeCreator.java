/*
 * Parses vCard text with QRGen's VCard and uses the parsed card's string form as the QR content.
 * Parsing runs on each call to getQRCodeContent.
 */
package vn.velririo.qrcode;

import net.glxn.qrgen.core.scheme.VCard;

public class VCardQRCodeCreator extends AbstractQRCodeCreator{
	private String vCardCode = null;
	
	public VCardQRCodeCreator(String vcardCode){
		this.vCardCode = vcardCode;
	}
	
	@Override
	public String getQRCodeContent() {
		
		return VCard.parse(vCardCode).toString();
	}

}
