/*
 * QR content is the given URL behind a "url:" prefix, unchanged.
 */
package vn.velririo.qrcode;

public class UrlQRCodeCreator extends AbstractQRCodeCreator{
	
	private String url = null;
	
	public UrlQRCodeCreator(String url){
		this.url = url;
	}

	@Override
	public String getQRCodeContent() {
		return "url:" + url;
	}
}
