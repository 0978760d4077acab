/*
 * Gets a QR code from the remote Endroid API. It posts {filename: index, text: content from
 * QrCodeApiCreatorUtil.toQrString} as JSON to the configured URL. On a 200 reply it joins the
 * returned png and svg file names onto the configured logical paths and reports them. Any other
 * status, or a transport failure, fails the handler.
 */
package vn.velririo.qrms.core.api.qrcode.creator;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.client.WebClient;
import io.vertx.ext.web.client.WebClientOptions;

import vn.velririo.qrms.core.api.context.QrContext;
import vn.velririo.qrms.util.VertxUtil;

public class EndroidQrCodeCreator implements QrCodeCreator {
   /**
    * Static fields are read from QrContext once, when the class is first initialized, so QrContext
    * must be set up before this creator is first used.
    */
   private static final String ENDROID_API_URL = QrContext.instance().getEnroidApiUrl();
   private static final String QR_IMAGE_LOGICAL_PATH = QrContext.instance().getQrImageLogicalPath();
   private static final String QR_SVG_LOGICAL_PATH = QrContext.instance().getQrSvgLogicalPath();

   @Override
   public void create(Vertx vertx, JsonObject fields, String index, Handler<AsyncResult<JsonObject>> completionHandler) {
      WebClientOptions options = new WebClientOptions().setUserAgent("QrmsClient/1.2.3");
      options.setKeepAlive(false);
      options.setConnectTimeout(20000);

      // A new client is built for each call, with keep-alive off and a 20 second connect timeout,
      // and closed once the call ends.
      WebClient client = WebClient.create(vertx, options);
      String type = fields.getString("type");
      JsonObject joReq = new JsonObject();
      joReq.put("filename", index);
      // An unknown type fails the handler here, before any request.
      try {
         joReq.put("text", QrCodeApiCreatorUtil.toQrString(type, fields));
      } catch (IllegalArgumentException e) {
         client.close();
         VertxUtil.reportFailure(e, vertx.getOrCreateContext(), completionHandler);
         return;
      }

      client.post(ENDROID_API_URL)
            .putHeader("Content-Type", "application/json")
            .sendJsonObject(joReq, ar -> {
               // The client is closed before any outcome is reported, so every path releases it.
               client.close();
               if (ar.succeeded()) {
                  if (ar.result().statusCode() == 200) {
                     JsonObject body = ar.result().bodyAsJsonObject();
                     JsonObject jo = new JsonObject();
                     
                     // For example, pngFileName "a1.png" gives imageUri "<image logical
                     // path>/a1.png". A missing name appends the text "null".
                     jo.put("imageUri", QR_IMAGE_LOGICAL_PATH + "/" + body.getString("pngFileName"));
                     jo.put("svgUri", QR_SVG_LOGICAL_PATH + "/" + body.getString("svgFileName"));
                     
                     VertxUtil.reportSuccess(jo, vertx.getOrCreateContext(), completionHandler);
                  } else {
                     // A non-200 reply carries the raw response body in the failure message.
                     VertxUtil.reportFailure( "Request Endroid API error " + ar.result().bodyAsString(), 
                        vertx.getOrCreateContext(), 
                        completionHandler
                     );
                  }
               } else {
                  VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
               }
            });

   }

}
