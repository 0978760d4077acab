/*
 * Holds the JSON key names read from API request bodies and the values that name each QR content
 * type. Several constants share a value, such as the two id keys and the two type keys, so either
 * name reads the same field.
 */
package vn.velririo.qrms.core.api.request;

public interface QrApiRequestField {
	public static final String QR_RESQ_VERSION = "version";
	public static final String QR_RESQ_ID = "id";
	public static final String QR_RESQ_SERVICE = "service";
	public static final String QR_RESQ_PARAM = "param";
	public static final String QR_RESQ_QR_COMPLETED = "completed";
	public static final String QR_RESQ_QR_TYPE = "type";
	public static final String QR_RESQ_QR_FIELD = "fields";
	public static final String QR_RESQ_OWNER_ID = "ownerId";
	public static final String QR_RESQ_QR_ID = "id";
	public static final String QR_RESQ_DYNAMIC = "dynamic";
	public static final String QR_RESQ_CLICKS = "clicks";
	public static final String QR_RESQ_TYPE = "type";
	
	// TEL
	public static final String QR_RESQ_PHONE_NUMBER="phone";
	
	// URL
	public static final String QR_RESQ_URL="url";
	
	//EMAIL
	public static final String QR_RESQ_EMAIL="email";
	
	public static final String QR_RESQ_GEO_POINT = "point";
	
	/**
	 * These five are values of the type field, not keys; the email and url ones equal the key
	 * constants above.
	 */
	public static final String QR_RESQ_SMS_TYPE = "sms";
	public static final String QR_RESQ_EMAIL_TYPE = "email";
	public static final String QR_RESQ_TEL_TYPE = "tel";
	public static final String QR_RESQ_URL_TYPE = "url";
	public static final String QR_RESQ_VCARD_TYPE = "vcard";
	
	public static final String QR_RESQ_QR_LABEL = "label";
}
