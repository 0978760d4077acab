/*
 * Holds the key names of stored QR code documents. The three underscore-prefixed keys are the ones
 * QrCodeDaoImpl filters on. The rest are document content, and content holds a nested object whose
 * externalResource field serves as a lookup key.
 */
package vn.velririo.qrms.core.qrmanagement.dao;

public interface QrCollectionField {
	public static final String QR_COL_ID_FIELD = "_id";
	public static final String QR_COL_OWNER_ID_FIELD = "_ownerId";
	public static final String QR_COL_SUB_WEB_PAGE_FIELD = "_subWebPageId";

	public static final String QR_COL_DYNAMIC_FIELD ="dynamic";
	public static final String QR_COL_IMAGE_URI_FIELD = "imageUri";
	public static final String QR_COL_SVG_URI_FIELD = "svgUri";
	public static final String QR_COL_PUBLIC_URL_FIELD = "publicUrl";
	public static final String QR_COL_SHORTEN_URL_FIELD = "shortenUrl";
	public static final String QR_COL_CONTENT_FIELD = "content";
	public static final String QR_COL_DYNAMIC_TYPE_FIELD = "dynamicType";
	public static final String QR_COL_CREATION_DATE_FIELD = "creationDate";
	public static final String QR_COL_CREATE_COMPLETED = "completed";
	public static final String QR_COL_CLICKS = "clicks";
	public static final String QR_COL_WEB_DATA = "webdata";
	public static final String QR_COL_BACK_URL = "backUrl";
	public static final String QR_COL_LABEL_FIELD = "label";
	public static final String QR_COL_ANALYCTIC_URL_FIELD = "shortenAnalyticUrl";
}
