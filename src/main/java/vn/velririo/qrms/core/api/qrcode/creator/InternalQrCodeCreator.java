/*
 * Builds the QR image locally on a worker thread through executeBlocking, so the file write does
 * not block the event loop. The file is named index plus ".png" inside the configured repo
 * directory. For index "42" the file is written as <repo>/42.png, and the handler receives {_id:
 * "42", imageUri: "42.png"}, with no directory in the URI. A false result from
 * QrCodeApiCreatorUtil, or an exception such as an unknown type, ends in failure. Only the message
 * text of that failure is reported.
 */
package vn.velririo.qrms.core.api.qrcode.creator;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;

import java.io.File;

import vn.velririo.qrms.core.api.context.QrContext;
import vn.velririo.qrms.util.VertxUtil;

public class InternalQrCodeCreator implements QrCodeCreator {
  private static String QR_CODE_IMAGE_REPO = QrContext.instance().getQrImageRepoDir();

  @Override
  public void create(Vertx vertx, JsonObject fields, String index,
      Handler<AsyncResult<JsonObject>> completionHandler) {

    vertx.<JsonObject>executeBlocking(f -> {
      String type = fields.getString("type");
      JsonObject jo = new JsonObject();
      String pngName = index + ".png";
      jo.put("_id", index);
      jo.put("imageUri", pngName);

      boolean ok = QrCodeApiCreatorUtil.create(type, fields, QR_CODE_IMAGE_REPO + File.separator + pngName);
      if (!ok) {
       f.fail(new IllegalArgumentException("Create QR code failed"));
      } else
      f.complete(jo);
    }, ar -> {
      if (ar.succeeded()) {
        VertxUtil.reportSuccess(ar.result(), vertx.getOrCreateContext(), completionHandler);
      } else {
        VertxUtil.reportFailure(ar.cause().getMessage(), vertx.getOrCreateContext(), completionHandler);
      }
    });

  }
}
