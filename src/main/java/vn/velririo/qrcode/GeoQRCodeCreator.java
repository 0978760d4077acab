/*
 * QR content is the point string behind a "geo:" prefix, unchanged.
 */
package vn.velririo.qrcode;

public class GeoQRCodeCreator extends AbstractQRCodeCreator{
	private String point = null;
	
	public GeoQRCodeCreator(String point){
		this.point = point;
	}
	
	@Override
	public String getQRCodeContent() {

		return "geo:"+point;
	}
	

}
