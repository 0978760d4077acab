/*
 * Holds only the name of the collection for web content records.
 */
package vn.velririo.qrms.core.qrmanagement.dao;

public class QrWebContentDao {
	private static final String COL = "qr_web_content";
}
