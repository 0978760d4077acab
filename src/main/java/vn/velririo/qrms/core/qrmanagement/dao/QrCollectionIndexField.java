/*
 * Names the two keys of the counter document used by QrIndexDao.
 */
package vn.velririo.qrms.core.qrmanagement.dao;

public interface QrCollectionIndexField {
	public static final String QR_COL_ID_FIELD = "_id";
	public static final String QR_COL_USED_INDEX_FIELD = "used_index";
}
