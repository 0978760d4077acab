/*
 * Returns the fields' "url" string as is, read once in the constructor. The result is null when
 * the field is absent.
 */
package vn.velririo.qrms.core.api.qrcode.formatter;

import io.vertx.core.json.JsonObject;

public class UrlQrCodeFormater implements QrCodeFormater {
   private final String url;

   public UrlQrCodeFormater(JsonObject fields) {
      this.url = fields.getString("url");
   }

   @Override
   public String format() {
      return url;
   }
}
