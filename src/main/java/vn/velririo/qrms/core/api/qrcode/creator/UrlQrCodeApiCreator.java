/*
 * Adapts a "url" request to UrlQRCodeCreator using the fields' "url" string. Each method builds a
 * fresh UrlQRCodeCreator, and create returns its boolean.
 */
package vn.velririo.qrms.core.api.qrcode.creator;

import io.vertx.core.json.JsonObject;

import vn.velririo.qrcode.UrlQRCodeCreator;

public class UrlQrCodeApiCreator implements QrCodeApiCreator {
   private final String uri;
   private final String url;

   public UrlQrCodeApiCreator(String uri, JsonObject fields) {
      this.uri = uri;
      this.url = fields.getString("url");
   }

   @Override
   public boolean create() {
      return new UrlQRCodeCreator(url).create(uri);
   }

   @Override
   public String toQrString() {
      return new UrlQRCodeCreator(url).getQRCodeContent();
   }
}
