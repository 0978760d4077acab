package vn.velririo.qrms.core.api.qrcode.creator;

import io.vertx.core.json.JsonObject;

/**
 * Both switches map the same five types, and they must be kept in step.
 */
public class QrCodeApiCreatorUtil {

   /**
    * Create an image from QR Code specific to each type and save it to disk
    * 
    * @param type   QR code type
    * @param fields Fields as Json Object
    * @param uri    Disk image path
    * @return true if the image is successfully created, otherwise false
    * @throws IllegalArgumentException
    */
   public static boolean create(String type, JsonObject fields, String uri) {
      QrCodeApiCreator creator = null;
      // A null type throws NullPointerException. Any unlisted type throws
      // IllegalArgumentException.
      switch (type) {
         case "sms":
            creator = new SmsQrCodeApiCreator(uri, fields);
            break;
         case "email":
            creator = new EmailQrCodeApiCreator(uri, fields);
            break;
         case "tel":
            creator = new TelephoneNumerQrCodeApiCreator(uri, fields);
            break;
         case "geo":
            creator = new GeoQrCodeApiCreator(uri, fields);
            break;
         case "url":
            creator = new UrlQrCodeApiCreator(uri, fields);
            break;
         default:
            throw new IllegalArgumentException("Wrong QR Code type provided");
      }
      // Returns the library result unchanged, and false means the image was not written.
      return creator.create();
   }

   public static String toQrString(String type, JsonObject fields) {
      QrCodeApiCreator creator = null;
      switch (type) {
         case "sms":
            // Building the content string needs no path, so null is passed.
            creator = new SmsQrCodeApiCreator(null, fields);
            break;
         case "email":
            creator = new EmailQrCodeApiCreator(null, fields);
            break;
         case "tel":
            creator = new TelephoneNumerQrCodeApiCreator(null, fields);
            break;
         case "geo":
            creator = new GeoQrCodeApiCreator(null, fields);
            break;
         case "url":
            creator = new UrlQrCodeApiCreator(null, fields);
            break;
         default:
            throw new IllegalArgumentException("Wrong QR Code type provided");
      }
      return creator.toQrString();
   }
}
