/*
 * Adapts an "sms" request to SmsQRCodeCreator, building a fresh one per call from the fields'
 * "phone" string. A missing "phone" makes the constructor throw NullPointerException.
 */
package vn.velririo.qrms.core.api.qrcode.creator;

import io.vertx.core.json.JsonObject;

import vn.velririo.qrcode.SmsQRCodeCreator;

public class SmsQrCodeApiCreator implements QrCodeApiCreator {
   private final String uri;
   private final String phone;

   public SmsQrCodeApiCreator(String uri, JsonObject fields) {
      this.uri = uri;
      this.phone = fields.getString("phone").toString();
   }

   @Override
   public boolean create() {
      return new SmsQRCodeCreator(phone).create(uri);
   }

   @Override
   public String toQrString() {
      return new SmsQRCodeCreator(phone).getQRCodeContent();
   }  
}
