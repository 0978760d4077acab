/*
 * One implementation per QR type, selected by type string in QrCodeApiCreatorUtil.
 */
package vn.velririo.qrms.core.api.qrcode.creator;

public interface QrCodeApiCreator {
   boolean create();
   String toQrString();
}
