/*
 * Returns the fields' "email" string unchanged as the content. The uri argument is ignored, so
 * callers pass null.
 */
package vn.velririo.qrms.core.api.qrcode.formatter;

import io.vertx.core.json.JsonObject;

public class EmailQrCodeFormater implements QrCodeFormater {
   private final String mail;

   public EmailQrCodeFormater(String uri, JsonObject fields) {
      this.mail = fields.getString("email");
   }

   @Override
   public String format() {
      return mail;
   }
   
}
