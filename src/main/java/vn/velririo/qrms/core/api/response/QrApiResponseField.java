/*
 * Holds the JSON key names written into API responses; QR_RESP_ID_FIELD and QR_RESP_QR_ID_FIELD
 * share the value id, so both fill one key. Most values equal the stored record keys in
 * QrCollectionField, but numberOfScan has no stored counterpart and the stored clicks key has none
 * here.
 */
package vn.velririo.qrms.core.api.response;

public interface QrApiResponseField {
	public static final String QR_RESP_ID_FIELD = "id";
	public static final String QR_RESP_SUCCEEDED_FIELD = "succeeded";
	public static final String QR_RESP_MESSAGE_FIELD = "message";
	/**
	 * param wraps the payload object; the generic error factory nests its message under it.
	 */
	public static final String QR_RESP_PARAM_FIELD = "param";
	public static final String QR_RESP_QR_ID_FIELD = "id";
	public static final String QR_RESP_URI_FIELD = "uri";
	public static final String QR_RESP_DYNAMIC_FIELD = "dynamic";
	public static final String QR_RESP_TYPE_FIELD = "type";
	public static final String QR_RESP_CREATION_DATE_FIELD = "creationDate";
	public static final String QR_RESP_SCAN_TOTAL_FIELD = "numberOfScan";
	public static final String QR_RESP_SHORTEN_URL_FIELD = "shortenUrl";
	public static final String QR_RESP_PUBLIC_URL_FIELD = "publicUrl";
	public static final String QR_RESP_IMAGE_URI_FIELD ="imageUri";
	public static final String QR_RESP_SVG_URI_FIELD = "svgUri";
	public static final String QR_RESP_ANALYCTIC_URL_FIELD = "shortenAnalyticUrl";
	public static final String QR_RESP_BACK_URL = "backUrl";
	public static final String QR_RESP_CONTENTL = "content";
	public static final String QR_RESP_WEBDATA = "webdata";
	public static final String QR_RESP_DYNAMIC_TYPE_FIELD = "dynamicType";
	public static final String QR_RESP_LABEL_FIELD = "label";
}
