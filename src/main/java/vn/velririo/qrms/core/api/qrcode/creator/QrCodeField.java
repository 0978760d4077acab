/*
 * Declares four string constants, each a short text key naming one kind of QR code field.
 */
package vn.velririo.qrms.core.api.qrcode.creator;

public interface QrCodeField {

    public static final String PHONE_NUMBER = "phone";
    public static final String URL = "url";
    public static final String EMAIL = "email";
    public static final String GEO_POINT = "point";

}
