/*
 * Yields a QR type's content string; QrCodeApiFormaterUtil picks the implementation by type.
 */
package vn.velririo.qrms.core.api.qrcode.formatter;

public interface QrCodeFormater {
   String format();
}
