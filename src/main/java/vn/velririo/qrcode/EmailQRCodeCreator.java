/*
 * QR content for an email address: "mailto:" followed by the address, so null gives "mailto:null".
 */
package vn.velririo.qrcode;

public class EmailQRCodeCreator extends AbstractQRCodeCreator{
	private String emailAddress = null;
	
	public EmailQRCodeCreator(String emailAddress){
		this.emailAddress = emailAddress;
	}
	
	@Override
	public String getQRCodeContent() {
		
		return "mailto:"+emailAddress;
	}
}
