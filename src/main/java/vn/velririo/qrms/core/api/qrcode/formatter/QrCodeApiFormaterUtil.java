package vn.velririo.qrms.core.api.qrcode.formatter;

import io.vertx.core.json.JsonObject;

public class QrCodeApiFormaterUtil {

   /**
    * Return content of QR code of specific type
    * 
    * @param type   QR code type
    * @param fields Fields as Json Object
    * @return value of QR code
    * @throws IllegalArgumentException
    */
   public static String format(String type, JsonObject fields) {
      QrCodeFormater formater = null;
      // A null type throws NullPointerException, and unknown types throw IllegalArgumentException.
      // The result is the raw field value, not encoded content.
      switch (type) {
         case "sms":
            formater = new PhoneQrCodeFormater(fields);
            break;
         case "email":
            formater = new EmailQrCodeFormater(null, fields);
            break;
         case "tel":
            formater = new PhoneQrCodeFormater(fields);
            break;
         case "geo":
            formater = new GeoQrCodeFormater(null, fields);
            break;
         case "url":
            formater = new UrlQrCodeFormater(fields);
            break;
         default:
            throw new IllegalArgumentException("Wrong QR Code type provided");
      }
      return formater.format();
   }
}
