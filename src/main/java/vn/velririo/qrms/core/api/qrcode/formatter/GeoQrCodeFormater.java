/*
 * Returns the fields' "point" string unchanged. The uri constructor argument is unused and may be
 * null.
 */
package vn.velririo.qrms.core.api.qrcode.formatter;

import io.vertx.core.json.JsonObject;

public class GeoQrCodeFormater implements QrCodeFormater {
   private final String point;

   public GeoQrCodeFormater(String uri, JsonObject fields) {
      this.point = fields.getString("point");
   }

   @Override
   public String format() {
      return point;
   }
}
