/*
 * Adapts a "tel" request to TelephoneNumberQRCodeCreator, building a fresh one per call from the
 * fields' "phone" string. A missing "phone" makes the constructor throw NullPointerException,
 * since toString is called on null.
 */
package vn.velririo.qrms.core.api.qrcode.creator;

import io.vertx.core.json.JsonObject;

import vn.velririo.qrcode.TelephoneNumberQRCodeCreator;

public class TelephoneNumerQrCodeApiCreator implements QrCodeApiCreator {
   private final String uri;
   private final String phone;

   public TelephoneNumerQrCodeApiCreator(String uri, JsonObject fields) {
      this.uri = uri;
      this.phone = fields.getString("phone").toString();
   }

   @Override
   public boolean create() {
      return new TelephoneNumberQRCodeCreator(phone).create(uri);
   }

   @Override
   public String toQrString() {
      return new TelephoneNumberQRCodeCreator(phone).getQRCodeContent();
   }
}
