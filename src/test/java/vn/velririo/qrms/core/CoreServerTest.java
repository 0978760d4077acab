/*
 * Drives the core server end to end through its /api gateway and checks the replies against the
 * database records, the PNG and SVG files in the image folders, and the short and public URLs.
 * Every test shares the servers that Servers.start runs once, so each uses a fresh random owner to
 * keep lookups apart. Tests that stop a service or undeploy the core program start it again before
 * they return.
 */
package vn.velririo.qrms.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static vn.velririo.qrms.Servers.api;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.io.File;
import java.net.ServerSocket;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.junit.BeforeClass;
import org.junit.Test;

import vn.velririo.qrms.Servers;
import vn.velririo.qrms.core.qrmanagement.dao.QrCodeDaoImpl;
import vn.velririo.qrms.core.qrmanagement.service.ManagedQrCode;
import vn.velririo.qrms.core.qrmanagement.service.QrCodeManagementService;
import vn.velririo.qrms.core.qrmanagement.service.QrCodeManagementServiceImpl;

/** The core API server as conf/core/applicationContext.xml joins it, against the stand-ins. */
public class CoreServerTest {

	@BeforeClass
	public static void start() throws Exception {
		// Servers.start returns at once when already running, so other test classes in the same
		// JVM share these servers.
		Servers.start();
	}

	private static String owner() {
		return UUID.randomUUID().toString();
	}

	/**
	 * A failed reply fails the assertion with the whole reply as the message; on success the
	 * record is in param.
	 */
	private static JsonObject created(JsonObject reply) {
		assertTrue(reply.encode(), reply.getBoolean("succeeded"));
		return reply.getJsonObject("param");
	}

	/**
	 * Error replies carry their text in param.message.
	 */
	private static String message(JsonObject reply) {
		assertFalse(reply.getBoolean("succeeded"));
		return reply.getJsonObject("param").getString("message");
	}

	/**
	 * lookupQR takes no param, and its reply's param is a JSON array encoded as a string, so it is
	 * parsed a second time.
	 */
	private static JsonArray lookup(String owner) throws Exception {
		JsonObject reply = api(new JsonObject().put("id", "l").put("version", "1").put("service", "lookupQR")
				.put("ownerId", owner));
		return new JsonArray(reply.getString("param"));
	}

	private static String imageText(JsonObject code) throws Exception {
		// imageUri is a path under /qrcode/images/; the file of that name is read from the PNG
		// folder.
		String name = code.getString("imageUri").substring("/qrcode/images/".length());
		return Servers.decode(new File(Servers.PNG_DIR, name));
	}

	@Test
	public void createQrSavesAStaticCodeWithItsImages() throws Exception {
		String owner = owner();
		// With no label given the label defaults to "Unnamed"; the numeric id names both the PNG
		// and the SVG.
		JsonObject code = created(api("createQR", owner, new JsonObject().put("type", "email").put("email", "a@example.org")));
		long id = code.getLong("id");
		assertEquals("/qrcode/images/" + id + ".png", code.getString("imageUri"));
		assertEquals("/qrcode/svgs/" + id + ".svg", code.getString("svgUri"));
		assertTrue(new File(Servers.SVG_DIR, id + ".svg").isFile());
		assertEquals("Unnamed", code.getString("label"));
		assertEquals("a@example.org", code.getJsonObject("content").getString("email"));
		// creationDate is only checked to start with "20", not parsed.
		assertTrue(code.getString("creationDate").startsWith("20"));
		assertFalse(code.getBoolean("dynamic"));
		assertEquals("mailto:a@example.org", imageText(code));
		JsonObject stored = Servers.findOne("qr_code", new JsonObject().put("_id", id));
		assertEquals(owner, stored.getString("_ownerId"));
		// Without a completed field the record is stored as not completed.
		assertFalse(stored.getBoolean("completed"));
	}

	@Test
	public void concurrentCreatesGetDistinctIds() throws Exception {
		JsonObject param = new JsonObject().put("type", "tel").put("phone", "0123");
		created(api("createQR", owner(), param));
		String body = new JsonObject().put("id", "c").put("version", "1").put("service", "createQR")
				.put("ownerId", owner()).put("param", param).encode();
		HttpClient client = Servers.browser();
		List<CompletableFuture<HttpResponse<String>>> replies = new ArrayList<>();
		// Eight requests are in flight at once on one client; the ids must still all differ, so
		// the set must end with eight entries.
		for (int i = 0; i < 8; i++) {
			replies.add(client.sendAsync(Servers.request(Servers.CORE_PORT, "/api")
					.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()));
		}
		Set<Long> ids = new HashSet<>();
		for (CompletableFuture<HttpResponse<String>> reply : replies) {
			ids.add(created(new JsonObject(reply.get().body())).getLong("id"));
		}
		assertEquals(8, ids.size());
	}

	@Test
	public void createQrMakesADynamicCodeThatEncodesItsShortUrl() throws Exception {
		// dynamic is the text "TRUE" here and still counts, while onlyTheTextTrueMakesACodeDynamic
		// shows other words don't. No url is given: the image encodes the short URL after the url:
		// prefix.
		JsonObject code = created(api("createQR", owner(), new JsonObject().put("type", "url").put("dynamic", "TRUE")
				.put("label", "Card")));
		String shortenUrl = code.getString("shortenUrl");
		// The short URL is the id in the shortener server's reply.
		assertTrue(shortenUrl, shortenUrl.startsWith("http://localhost:8090/"));
		assertTrue(code.getBoolean("dynamic"));
		assertEquals("Card", code.getString("label"));
		assertEquals("url:" + shortenUrl, imageText(code));
		JsonObject stored = Servers.findOne("qr_code", new JsonObject().put("_id", code.getLong("id")));
		// publicUrl is the web server's domain, then /s/ and the stored sub web page id, as
		// DynamicQrCodeCreateHelper builds it.
		assertEquals("http://localhost:8080/s/" + stored.getString("_subWebPageId"), code.getString("publicUrl"));
	}

	@Test
	public void onlyTheTextTrueMakesACodeDynamic() throws Exception {
		// "yes" is not read as true, so the code stays static and the given url is encoded.
		JsonObject code = created(api("createQR", owner(), new JsonObject().put("type", "url").put("url", "http://x.org")
				.put("dynamic", "yes")));
		assertFalse(code.getBoolean("dynamic"));
		assertEquals("url:http://x.org", imageText(code));
	}

	@Test
	public void aCompletedCreationIsStoredCompleted() throws Exception {
		// completed given as the text "true" is stored as a boolean true.
		JsonObject code = created(api("createQR", owner(), new JsonObject().put("type", "tel").put("phone", "0123")
				.put("completed", "true")));
		assertTrue(Servers.findOne("qr_code", new JsonObject().put("_id", code.getLong("id"))).getBoolean("completed"));
	}

	@Test
	public void scanQrAnswersTheDynamicPartOfACode() throws Exception {
		// card carries dynamicType and webdata and back carries only backUrl, so the two scans
		// show which parts come back and which stay null.
		JsonObject card = created(api("createQR", owner(), new JsonObject().put("type", "url").put("dynamic", "true")
				.put("dynamicType", "vcard").put("webdata", new JsonObject().put("name", "Ann"))));
		JsonObject back = created(api("createQR", owner(), new JsonObject().put("type", "url").put("dynamic", "true")
				.put("backUrl", "http://example.org/back")));
		// scanQR needs no owner; it finds the record by its sub web page id, cut from the end of
		// publicUrl.
		JsonObject scanned = created(api("scanQR", null, new JsonObject().put("subWebPageId", subWebPageId(card))));
		assertEquals(card.getLong("id"), scanned.getLong("id"));
		assertEquals(card.getString("shortenUrl"), scanned.getString("shortenUrl"));
		assertEquals("vcard", scanned.getString("dynamicType"));
		assertEquals(new JsonObject().put("name", "Ann"), scanned.getJsonObject("webdata"));
		assertNull(scanned.getString("backUrl"));
		scanned = created(api("scanQR", null, new JsonObject().put("subWebPageId", subWebPageId(back))));
		assertEquals("http://example.org/back", scanned.getString("backUrl"));
		assertNull(scanned.getJsonObject("webdata"));
	}

	private static String subWebPageId(JsonObject code) {
		return code.getString("publicUrl").substring("http://localhost:8080/s/".length());
	}

	@Test
	public void scanQrFindsNothingForAnUnknownPageOrARecordWithoutContent() throws Exception {
		// An unknown page and a record with a page id but no content both answer "Not Found"; the
		// second record goes straight into qr_code with id -1.
		assertEquals("Not Found", message(api("scanQR", null, new JsonObject().put("subWebPageId", "no-such-page"))));
		// The insert's result is ignored, so a record left from an earlier run doesn't fail the
		// test.
		Servers.<String>await(f -> Servers.mongo().insert("qr_code",
				new JsonObject().put("_id", -1L).put("_subWebPageId", "no-content"), ar -> f.complete(null)));
		assertEquals("Not Found", message(api("scanQR", null, new JsonObject().put("subWebPageId", "no-content"))));
	}

	@Test
	public void lookupQrListsTheOwnersCodesAsTheyAreShown() throws Exception {
		String owner = owner();
		// Of the two geo codes only the first belongs to owner; the second gets a new random
		// owner.
		JsonObject first = created(api("createQR", owner, new JsonObject().put("type", "geo").put("point", "1,2")
				.put("completed", "true")));
		created(api("createQR", owner(), new JsonObject().put("type", "geo").put("point", "3,4")));
		JsonArray codes = lookup(owner);
		assertEquals(1, codes.size());
		JsonObject shown = codes.getJsonObject(0);
		// The listed entry must equal the create reply exactly, with the stored _ownerId and
		// completed fields left out.
		assertEquals(first, shown);
		assertFalse(shown.containsKey("_ownerId"));
		assertFalse(shown.containsKey("completed"));
	}

	@Test
	public void newClickQrSetsTheStoredClickCount() throws Exception {
		String owner = owner();
		long id = created(api("createQR", owner, new JsonObject().put("type", "url").put("url", "http://x.org"))).getLong("id");
		// newClickQR sets the count rather than adding to it: after 7 then 3 the shown
		// numberOfScan is 3.
		assertTrue(api("newClickQR", null, new JsonObject().put("id", id).put("clicks", 7)).getBoolean("succeeded"));
		assertTrue(api("newClickQR", null, new JsonObject().put("id", id).put("clicks", 3)).getBoolean("succeeded"));
		JsonObject shown = lookup(owner).getJsonObject(0);
		assertEquals(3, (int) shown.getInteger("numberOfScan"));
		assertFalse(shown.containsKey("clicks"));
	}

	@Test
	public void theGatewayAnswersItsOwnErrorsAndPassesAServicesMessageOn() throws Exception {
		// deleteQR is not a registered service and createQR has no version 2, so the gateway
		// answers both; the type error comes back from the createQR service itself.
		assertEquals("Service unavailable", message(api(new JsonObject().put("id", "e").put("version", "1")
				.put("service", "deleteQR"))));
		assertEquals("Version unavailable", message(api(new JsonObject().put("id", "e").put("version", "2")
				.put("service", "createQR"))));
		assertEquals("Wrong QR Code type provided", message(api("createQR", owner(), new JsonObject().put("type", "vcard"))));
	}

	@Test
	public void createQrFailsWithAnErrorReplyWhenAServiceItCallsIsDown() throws Exception {
		// With the image service down, the connect error text reaches the reply; finally restarts
		// the service for later tests.
		Servers.stopQrImageService();
		try {
			assertTrue(message(api("createQR", owner(), new JsonObject().put("type", "url").put("url", "http://x.org")))
					.contains("Connection refused"));
		} finally {
			Servers.startQrImageService();
		}
		// With the shortener down, a dynamic create fails with this fixed message.
		Servers.stopShortener();
		try {
			assertEquals("Building new QR index fails", message(api("createQR", owner(),
					new JsonObject().put("type", "url").put("dynamic", "true"))));
		} finally {
			Servers.startShortener();
		}
	}

	@Test
	public void testAndImagePathsAreServed() throws Exception {
		HttpClient client = Servers.browser();
		// /test answers a plain OK; an image is served as PNG from its imageUri, and a missing
		// file gives 404.
		HttpResponse<String> test = Servers.get(client, Servers.CORE_PORT, "/test");
		assertEquals(200, test.statusCode());
		assertEquals("OK", test.body());
		JsonObject code = created(api("createQR", owner(), new JsonObject().put("type", "url").put("url", "http://x.org")));
		HttpResponse<String> image = Servers.get(client, Servers.CORE_PORT, code.getString("imageUri"));
		assertEquals(200, image.statusCode());
		assertEquals("image/png", image.headers().firstValue("content-type").get());
		assertEquals(404, Servers.get(client, Servers.CORE_PORT, "/qrcode/images/none.png").statusCode());
	}

	@Test
	public void stoppingTheVerticleClosesItsServer() throws Exception {
		// Undeploying the core App must close its HTTP server, which shows as the port refusing
		// connections; redeploying stores the new deployment id for later tests.
		Servers.<Void>await(f -> Servers.VERTX.undeploy(Servers.DEPLOYMENTS.get("core"), ar -> f.complete(null)));
		Servers.awaitPort(Servers.CORE_PORT, false);
		Servers.deploy("core", Servers.CORE_PORT);
	}

	@Test
	public void aStartThatFailsClosesItsContext() throws Exception {
		try {
			// The failing-start folder makes the App's start throw a NullPointerException, which
			// arrives as the cause of the ExecutionException from deploy.
			Servers.deploy("core", new File("src/test/resources/failing-start"));
			fail();
		} catch (ExecutionException e) {
			assertTrue(e.getCause() instanceof NullPointerException);
		}
		// Requires port 2599 to be free afterwards: the ServerSocket constructor throws if
		// anything still holds it.
		new ServerSocket(2599).close();
	}

	@Test
	public void theServiceReadsARecordByIdOwnerAndResource() throws Exception {
		// The record is written through ManagedQrCode and QrCodeDaoImpl directly, bypassing the
		// API, with a random string id so runs don't collide.
		String id = "managed-" + UUID.randomUUID();
		String resource = "resource-" + id;
		ManagedQrCode managed = new ManagedQrCode(id, "internal.png", resource, "http://public", "http://short");
		JsonObject record = managed.toDbJson().put("_ownerId", "reader");
		assertEquals("http://short", record.getJsonObject("content").getString("shortenUrl"));
		Servers.<JsonObject>await(f -> new QrCodeDaoImpl().create(Servers.VERTX, record, ar -> f.complete(ar.result())));

		QrCodeManagementService service = new QrCodeManagementServiceImpl();
		// All three reads return only id and content, whichever key they search by; an unknown id
		// completes with null.
		JsonObject expected = new JsonObject().put("id", id).put("content", record.getJsonObject("content"));
		assertEquals(expected, Servers.<JsonObject>await(f -> service.readOneById(Servers.VERTX, id, ar -> f.complete(ar.result()))));
		assertEquals(expected, Servers.<JsonObject>await(f -> service.readOne(Servers.VERTX, "reader", id, ar -> f.complete(ar.result()))));
		assertEquals(expected, Servers.<JsonObject>await(f -> service.readOneByExternalResource(Servers.VERTX, resource,
				ar -> f.complete(ar.result()))));
		assertNull(Servers.<JsonObject>await(f -> service.readOneById(Servers.VERTX, "no-" + id, ar -> f.complete(ar.result()))));
	}
}
