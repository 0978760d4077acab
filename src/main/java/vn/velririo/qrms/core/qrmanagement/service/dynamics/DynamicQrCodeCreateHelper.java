package vn.velririo.qrms.core.qrmanagement.service.dynamics;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.client.WebClient;

import java.util.UUID;

import vn.velririo.qrms.core.api.context.QrContext;
import vn.velririo.qrms.core.api.qrcode.creator.QrCodeField;
import vn.velririo.qrms.core.api.test.QrTest;
import vn.velririo.qrms.core.qrmanagement.dao.QrCollectionField;
import vn.velririo.qrms.core.qrmanagement.service.QrCodeCreateHelper;
import vn.velririo.qrms.util.VertxUtil;

/**
 * The base record of a dynamic code: a sub web page on the web server, its public URL and the
 * short URL that leads there. The image is rendered from the fields right after this, so the
 * short URL goes into their "url".
 */
public class DynamicQrCodeCreateHelper implements QrCodeCreateHelper {

	@Override
	public void create(Vertx vertx, Long id, JsonObject orginalFields,
			Handler<AsyncResult<JsonObject>> completionHandler) {
		String subWebPageId = UUID.randomUUID().toString();
		String publicUrl = QrContext.instance().getQrmsServerDomain() + "/s/" + subWebPageId;
		shorten(vertx, publicUrl, ar -> {
			if (ar.succeeded()) {
				String shortenUrl = ar.result();
				orginalFields.put(QrCodeField.URL, shortenUrl);
				JsonObject jo = new JsonObject()
						.put(QrCollectionField.QR_COL_DYNAMIC_FIELD, true)
						.put(QrCollectionField.QR_COL_SUB_WEB_PAGE_FIELD, subWebPageId)
						.put(QrCollectionField.QR_COL_PUBLIC_URL_FIELD, publicUrl)
						.put(QrCollectionField.QR_COL_SHORTEN_URL_FIELD, shortenUrl);
				VertxUtil.reportSuccess(jo, vertx.getOrCreateContext(), completionHandler);
			} else {
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}

	/**
	 * In test mode no shortener is called and the sample short URL is taken.
	 */
	private static void shorten(Vertx vertx, String longUrl, Handler<AsyncResult<String>> completionHandler) {
		if (QrContext.instance().isTestMode()) {
			VertxUtil.reportSuccess(QrTest.SHORTEN_URL_SAMPLE, vertx.getOrCreateContext(), completionHandler);
			return;
		}
		WebClient client = WebClient.create(vertx);
		client.postAbs(QrContext.instance().getShortenApiUrl())
				.sendJsonObject(new JsonObject().put("longUrl", longUrl), ar -> {
					client.close();
					if (ar.succeeded() && ar.result().statusCode() == 200) {
						VertxUtil.reportSuccess(ar.result().bodyAsJsonObject().getString("id"),
								vertx.getOrCreateContext(), completionHandler);
					} else if (ar.succeeded()) {
						VertxUtil.reportFailure("Request shorten API error " + ar.result().bodyAsString(),
								vertx.getOrCreateContext(), completionHandler);
					} else {
						VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
					}
				});
	}
}
