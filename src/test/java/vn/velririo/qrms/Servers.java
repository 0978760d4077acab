/*
 * Starts, once per JVM, the database server from MongoStandIn on port 27017, the QR image HTTP
 * service on port 80, the shortener at the address in QRMS_CORE_SERVER_SHORTEN_API_URL, and then
 * the core and web App verticles, waiting for each port to open. It also offers blocking wrappers
 * over async Vert.x calls, a Mongo client for reading what the programs stored, and JDK HttpClient
 * shortcuts for calling them.
 */
package vn.velririo.qrms;

import static org.junit.Assert.assertEquals;

import io.vertx.core.Vertx;
import io.vertx.core.http.HttpServer;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.mongo.MongoClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import standins.MongoStandIn;
import standins.QrImageServiceStandIn;
import standins.ShortenerStandIn;

/**
 * Runs the stand-ins and the two programs in this JVM, each program from its own conf folder as
 * the README starts it, and gives the tests a way to call them.
 */
public final class Servers {
	/**
	 * One Vert.x instance is shared by every deployed program, server and client the tests make.
	 */
	public static final Vertx VERTX = Vertx.vertx();
	/**
	 * Both folders come from the environment; if either is unset, start fails with a
	 * NullPointerException because new File(null) throws.
	 */
	public static final String PNG_DIR = System.getenv("QRMS_CORE_SERVER_QR_IMAGE_REPO_DIR");
	public static final String SVG_DIR = System.getenv("QRMS_CORE_SERVER_QR_SVG_REPO_DIR");
	/**
	 * Used only to wait for each program's startup and to address requests to it.
	 */
	public static final int CORE_PORT = 2526;
	public static final int WEB_PORT = 8080;

	/** The deployment id of each running program. */
	public static final Map<String, String> DEPLOYMENTS = new ConcurrentHashMap<>();

	/**
	 * Read and written only under the class lock in start, so a second caller waits for the first
	 * and then returns at once.
	 */
	private static boolean started;
	/**
	 * Read when the class loads; the shortener server listens on this URI's port and path, so the
	 * configured shortener URL reaches it.
	 */
	private static final URI SHORTENER = URI.create(System.getenv("QRMS_CORE_SERVER_SHORTEN_API_URL"));
	private static HttpServer qrImageService;
	private static HttpServer shortener;

	/**
	 * Order matters: folders, database, image service and shortener come up before the core
	 * program, which calls them; started is set only after every step succeeds, so a failed start
	 * is attempted again on the next call.
	 */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		new File(PNG_DIR).mkdirs();
		new File(SVG_DIR).mkdirs();
		MongoStandIn.start(27017);
		startQrImageService();
		startShortener();
		deploy("core", CORE_PORT);
		deploy("web", WEB_PORT);
		started = true;
	}

	/**
	 * Port 80 is fixed; awaitPort blocks until a socket can connect.
	 */
	public static void startQrImageService() throws Exception {
		qrImageService = QrImageServiceStandIn.start(VERTX, 80, PNG_DIR, SVG_DIR);
		awaitPort(80, true);
	}

	public static void startShortener() throws Exception {
		shortener = ShortenerStandIn.start(VERTX, SHORTENER.getPort(), SHORTENER.getPath());
		awaitPort(SHORTENER.getPort(), true);
	}

	public static void stopQrImageService() throws Exception {
		stop(qrImageService, 80);
	}

	public static void stopShortener() throws Exception {
		stop(shortener, SHORTENER.getPort());
	}

	/**
	 * Waits for close to finish and then until connections are refused, so a test sees the service
	 * as down before going on.
	 */
	private static void stop(HttpServer server, int port) throws Exception {
		await(f -> server.close(ar -> f.complete(null)));
		awaitPort(port, false);
	}

	/** Deploys a program's App with its conf folder on the class path, as its start command does. */
	public static String deploy(String program, int port) throws Exception {
		// The deployment id is stored before the port is awaited, so it can be undeployed even if
		// the wait then fails.
		DEPLOYMENTS.put(program, deploy(program, new File("conf/" + program + "/")));
		awaitPort(port, true);
		return DEPLOYMENTS.get(program);
	}

	/** Deploys a program's App with the given folder on the class path. */
	public static String deploy(String program, File folder) throws Exception {
		// URLClassLoader asks its parent first, so the folder adds only resources the test class
		// path doesn't already have.
		URLClassLoader conf = new URLClassLoader(new URL[] { folder.toURI().toURL() }, Servers.class.getClassLoader());
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		// Resources looked up through the context loader during deployment see the folder; the
		// previous loader is put back in finally even if deployVerticle throws.
		thread.setContextClassLoader(conf);
		CompletableFuture<String> deployed = new CompletableFuture<>();
		try {
			VERTX.deployVerticle("vn.velririo.qrms." + program + ".startup.App", ar -> {
				if (ar.succeeded()) {
					deployed.complete(ar.result());
				} else {
					deployed.completeExceptionally(ar.cause());
				}
			});
		} finally {
			thread.setContextClassLoader(previous);
		}
		// A failed deploy surfaces as an ExecutionException whose cause is the deploy failure; no
		// result within 60 seconds gives a TimeoutException.
		return deployed.get(60, TimeUnit.SECONDS);
	}

	/**
	 * Polls up to 100 times, 100 ms apart, about 10 seconds in all, until a connect succeeds when
	 * open is true or is refused when it is false.
	 */
	public static void awaitPort(int port, boolean open) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			boolean isOpen;
			try (Socket socket = new Socket("localhost", port)) {
				isOpen = true;
			} catch (IOException e) {
				isOpen = false;
			}
			if (isOpen == open) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("port " + port + (open ? " never opened" : " never closed"));
	}

	/**
	 * Turns a callback API into a blocking call: call must complete the future, or get throws a
	 * TimeoutException after 40 seconds.
	 */
	public static <T> T await(Consumer<CompletableFuture<T>> call) throws Exception {
		CompletableFuture<T> future = new CompletableFuture<>();
		call.accept(future);
		return future.get(40, TimeUnit.SECONDS);
	}

	/** A client of the database the programs use, to see what they stored. */
	public static MongoClient mongo() {
		// createShared with the data source name "tests" reuses one client across calls.
		return MongoClient.createShared(VERTX,
				new JsonObject().put("db_name", "qrm").put("connection_string", "mongodb://localhost:27017"), "tests");
	}

	public static JsonObject findOne(String collection, JsonObject query) throws Exception {
		// A failed find gives ar.result() as null, so it reads the same as no match.
		return Servers.<JsonObject>await(f -> mongo().findOne(collection, query, null, ar -> f.complete(ar.result())));
	}

	/** A browser of sorts: it keeps cookies, follows no redirect and speaks HTTP/1.1. */
	public static HttpClient browser() {
		return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).cookieHandler(new CookieManager()).build();
	}

	public static HttpResponse<String> send(HttpClient client, HttpRequest request) throws Exception {
		return client.send(request, HttpResponse.BodyHandlers.ofString());
	}

	public static HttpRequest.Builder request(int port, String path) {
		return HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).timeout(Duration.ofSeconds(60));
	}

	public static HttpResponse<String> get(HttpClient client, int port, String path) throws Exception {
		return send(client, request(port, path).build());
	}

	public static HttpResponse<String> post(HttpClient client, int port, String path, String contentType, String body)
			throws Exception {
		return send(client, request(port, path).header("content-type", contentType).POST(HttpRequest.BodyPublishers.ofString(body)).build());
	}

	/** POST /api of the core server; the reply must be 200 JSON. */
	public static JsonObject api(JsonObject request) throws Exception {
		// Each call makes a new browser, so no cookies carry over between api calls.
		HttpResponse<String> response = post(browser(), CORE_PORT, "/api", "application/json",
				request.encode());
		assertEquals(200, response.statusCode());
		// A non-200 reply fails the assertion before parsing; the body must be a JSON object.
		return new JsonObject(response.body());
	}

	public static JsonObject api(String service, String ownerId, JsonObject param) throws Exception {
		// Builds the gateway envelope with request id "t" and version "1"; a null ownerId is
		// stored as a JSON null.
		return api(new JsonObject().put("id", "t").put("version", "1").put("service", service).put("ownerId", ownerId)
				.put("param", param));
	}

	/** The text of a QR code image. */
	public static String decode(File png) throws Exception {
		BufferedImage image = ImageIO.read(png);
		// QRCodeReader throws NotFoundException when it finds no code in the image.
		return new QRCodeReader()
				.decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText();
	}
}
