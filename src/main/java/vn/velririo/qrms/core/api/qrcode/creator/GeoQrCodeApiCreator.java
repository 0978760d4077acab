/*
 * Adapts a "geo" request to GeoQRCodeCreator using the fields' "point" string. create passes the
 * stored path to a fresh GeoQRCodeCreator and returns its boolean result.
 */
package vn.velririo.qrms.core.api.qrcode.creator;

import io.vertx.core.json.JsonObject;

import vn.velririo.qrcode.GeoQRCodeCreator;

public class GeoQrCodeApiCreator implements QrCodeApiCreator {
   private final String uri;
   private final String point;

   public GeoQrCodeApiCreator(String uri, JsonObject fields) {
      this.uri = uri;
      this.point = fields.getString("point");
   }

   @Override
   public boolean create() {
      return new GeoQRCodeCreator(point).create(uri);
   }

   @Override
   public String toQrString() {
      return new GeoQRCodeCreator(point).getQRCodeContent();
   }
}
