/*
 * Stand-in for the QR image service that EndroidQrCodeCreator posts {"filename", "text"} to: it
 * renders the text with QRGen to <filename>.png in QRMS_CORE_SERVER_QR_IMAGE_REPO_DIR and to
 * <filename>.svg in QRMS_CORE_SERVER_QR_SVG_REPO_DIR, and answers {"pngFileName", "svgFileName"}.
 */
package standins;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import io.vertx.core.Vertx;
import io.vertx.core.http.HttpServer;
import io.vertx.core.json.JsonObject;
import net.glxn.qrgen.core.image.ImageType;
import net.glxn.qrgen.javase.QRCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class QrImageServiceStandIn {
	private static final int SIZE = 290;

	public static HttpServer start(Vertx vertx, int port, String pngDir, String svgDir) {
		return vertx.createHttpServer().requestHandler(req -> req.bodyHandler(body -> {
			vertx.<JsonObject>executeBlocking(fut -> {
				try {
					JsonObject jo = body.toJsonObject();
					String name = jo.getString("filename");
					String text = jo.getString("text");
					try (OutputStream out = new FileOutputStream(new File(pngDir, name + ".png"))) {
						QRCode.from(text).withSize(SIZE, SIZE).to(ImageType.PNG).writeTo(out);
					}
					Files.write(new File(svgDir, name + ".svg").toPath(), svg(text).getBytes(StandardCharsets.UTF_8));
					fut.complete(new JsonObject().put("pngFileName", name + ".png").put("svgFileName", name + ".svg"));
				} catch (Exception e) {
					fut.fail(e);
				}
			}, ar -> {
				if (ar.succeeded()) {
					req.response().putHeader("content-type", "application/json").end(ar.result().encode());
				} else {
					req.response().setStatusCode(400).end(String.valueOf(ar.cause().getMessage()));
				}
			});
		})).listen(port);
	}

	/** One square a dark module, on a white ground. */
	private static String svg(String text) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
		StringBuilder sb = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"")
				.append(SIZE).append("\" height=\"").append(SIZE).append("\" viewBox=\"0 0 ")
				.append(matrix.getWidth()).append(' ').append(matrix.getHeight()).append("\">")
				.append("<rect width=\"100%\" height=\"100%\" fill=\"#fff\"/>");
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				if (matrix.get(x, y)) {
					sb.append("<rect x=\"").append(x).append("\" y=\"").append(y).append("\" width=\"1\" height=\"1\"/>");
				}
			}
		}
		return sb.append("</svg>").toString();
	}
}
