/*
 * Starts the stand-ins for the servers this machine lacks, in one process: MongoDB on
 * localhost:27017, the QR image service on port 80, and the URL shortener at
 * QRMS_CORE_SERVER_SHORTEN_API_URL. It reads the same settings as the two programs.
 */
package standins;

import io.vertx.core.Vertx;

import java.io.File;
import java.net.URI;

public class StandIns {
	public static final int MONGO_PORT = 27017;
	public static final int QR_IMAGE_SERVICE_PORT = 80;

	public static void main(String[] args) {
		start(Vertx.vertx());
	}

	public static void start(Vertx vertx) {
		String pngDir = System.getenv("QRMS_CORE_SERVER_QR_IMAGE_REPO_DIR");
		String svgDir = System.getenv("QRMS_CORE_SERVER_QR_SVG_REPO_DIR");
		new File(pngDir).mkdirs();
		new File(svgDir).mkdirs();
		MongoStandIn.start(MONGO_PORT);
		QrImageServiceStandIn.start(vertx, QR_IMAGE_SERVICE_PORT, pngDir, svgDir);
		URI shortener = URI.create(System.getenv("QRMS_CORE_SERVER_SHORTEN_API_URL"));
		ShortenerStandIn.start(vertx, shortener.getPort(), shortener.getPath());
	}
}
