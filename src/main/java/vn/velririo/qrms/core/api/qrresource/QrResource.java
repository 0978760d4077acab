/*
 * Holds one constant, the file system directory path for QR resources.
 */
package vn.velririo.qrms.core.api.qrresource;

public interface QrResource {
	public static final String QR_REPO_DIR = "/home/jdoe/qrcode";
}
