/*
 * Adapts an "email" request to EmailQRCodeCreator. The constructor keeps the target path and the
 * fields' "email" string, and each method builds a fresh EmailQRCodeCreator from that address.
 */
package vn.velririo.qrms.core.api.qrcode.creator;

import io.vertx.core.json.JsonObject;

import vn.velririo.qrcode.EmailQRCodeCreator;

public class EmailQrCodeApiCreator implements QrCodeApiCreator {
   private final String uri;
   private final String mail;

   public EmailQrCodeApiCreator(String uri, JsonObject fields) {
      this.uri = uri;
      this.mail = fields.getString("email");
   }

   @Override
   public boolean create() {
      return new EmailQRCodeCreator(mail).create(uri);
   }

   @Override
   public String toQrString() {
      return new EmailQRCodeCreator(mail).getQRCodeContent();
   }
   
}
