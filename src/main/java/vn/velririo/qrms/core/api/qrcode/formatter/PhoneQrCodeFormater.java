package vn.velririo.qrms.core.api.qrcode.formatter;

import io.vertx.core.json.JsonObject;

public class PhoneQrCodeFormater implements QrCodeFormater {
   private final String phone;

   /**
    * format() returns the "phone" field as is, or null when it is absent.
    */
   public PhoneQrCodeFormater(JsonObject fields) {
      this.phone = fields.getString("phone");
   }

   @Override
   public String format() {
      return phone;
   }
}
