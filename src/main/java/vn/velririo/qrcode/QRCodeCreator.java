/*
 * Supplies the QR content text and writes the code image to a path.
 */
package vn.velririo.qrcode;

public interface QRCodeCreator {
	public String getQRCodeContent();
	
	public boolean create(String path);
}
