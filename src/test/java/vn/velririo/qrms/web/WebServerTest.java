/*
 * Drives the web server over real HTTP on WEB_PORT through the Servers helpers. start brings the
 * servers up once and registers one shared user, and logIn then signs a fresh client in as that
 * user before each test, so start must come first. The get and post helpers send form posts;
 * createQr and lookup create a code through /createqr and find it again in the /lookupqr list. The
 * tests cover registration, login, login-guarded pages, code creation, scans with their redirects
 * and visit counts, uploads and rendered images, markup pages and webroot files, and a direct
 * check of JsonTransformerImpl.
 */
package vn.velririo.qrms.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vn.velririo.qrms.Servers.WEB_PORT;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import vn.velririo.qrms.Servers;
import vn.velririo.qrms.web.qrcode.requesthandler.JsonTransformerImpl;

/** The web server as conf/web/applicationContext.xml joins it, in front of the core server. */
public class WebServerTest {
	private static final String FORM = "application/x-www-form-urlencoded";
	/**
	 * A random suffix gives each run a user name not taken before, so the registration in start
	 * answers 302 rather than meeting a duplicate.
	 */
	private static final String NAME = "user-" + UUID.randomUUID();
	/** Logged in anew for each test: Vert.x drops the session cookie on an error answer. */
	private HttpClient user;

	@BeforeClass
	public static void start() throws Exception {
		// The servers come up once for the whole class, before the shared user is registered
		// against them.
		Servers.start();
		assertEquals(302, post(Servers.browser(), "/register", "username=" + NAME + "&password=secret&email=u@example.org")
				.statusCode());
	}

	@Before
	public void logIn() throws Exception {
		user = Servers.browser();
		// A brand-new client per test carries only this login's session, so an error answer in an
		// earlier test cannot leave this test logged out.
		assertEquals(302, post(user, "/login", "username=" + NAME + "&password=secret").statusCode());
	}

	private static HttpResponse<String> get(HttpClient client, String path) throws Exception {
		return Servers.get(client, WEB_PORT, path);
	}

	private static HttpResponse<String> post(HttpClient client, String path, String form) throws Exception {
		return Servers.post(client, WEB_PORT, path, FORM, form);
	}

	private static String location(HttpResponse<String> response) {
		// Gives null when the answer has no Location header.
		return response.headers().firstValue("location").orElse(null);
	}

	private JsonObject createQr(JsonObject body) throws Exception {
		HttpResponse<String> response = Servers.post(user, WEB_PORT, "/createqr", "application/json", body.encode());
		// The body is the assertion message, so a failed call shows the server's own error text.
		assertEquals(response.body(), 200, response.statusCode());
		return new JsonObject(response.body());
	}

	private JsonObject lookup(long id) throws Exception {
		// The code is found by fetching the owner's whole list and matching ids one by one; a
		// missing id fails the test rather than giving null.
		JsonArray codes = new JsonArray(get(user, "/lookupqr").body());
		for (int i = 0; i < codes.size(); i++) {
			if (codes.getJsonObject(i).getLong("id") == id) {
				return codes.getJsonObject(i);
			}
		}
		throw new AssertionError("code " + id + " not listed");
	}

	private static String scanPath(JsonObject code) {
		return code.getString("publicUrl").substring("http://localhost:8080".length());
	}

	@Test
	public void registerStoresAUserAndRefusesAMissingField() throws Exception {
		HttpClient client = Servers.browser();
		String name = "user-" + UUID.randomUUID();
		HttpResponse<String> registered = post(client, "/register", "username=" + name + "&password=pw&email=a@example.org");
		assertEquals(302, registered.statusCode());
		assertEquals("/login", location(registered));
		// The stored password is longer than the two characters of "pw" that were sent, so it is
		// not kept as typed.
		assertTrue(Servers.findOne("user", new JsonObject().put("username", name)).getString("password").length() > 10);
		// The email field is left out, which is refused with 400 instead of a redirect.
		assertEquals(400, post(client, "/register", "username=other&password=pw").statusCode());
	}

	@Test
	public void loginShowsItsPageLandsOnManageAndRefusesAWrongPassword() throws Exception {
		HttpClient client = Servers.browser();
		String name = "user-" + UUID.randomUUID();
		post(client, "/register", "username=" + name + "&password=right&email=a@example.org");
		HttpResponse<String> page = get(client, "/login");
		assertEquals(200, page.statusCode());
		assertTrue(page.body().contains("action=\"/login\""));
		assertEquals(403, post(client, "/login", "username=" + name + "&password=wrong").statusCode());
		HttpResponse<String> loggedIn = post(client, "/login", "username=" + name + "&password=right");
		assertEquals(302, loggedIn.statusCode());
		assertEquals("/manage", location(loggedIn));
	}

	@Test
	public void guardedPagesNeedALogin() throws Exception {
		HttpClient stranger = Servers.browser();
		// The manage and create pages are asked for with a trailing slash; each refusal must
		// redirect to a path ending in /login.
		for (String path : new String[] { "/manage/", "/create/", "/templates/vcard", "/dives/vcard" }) {
			HttpResponse<String> refused = get(stranger, path);
			assertEquals(path, 302, refused.statusCode());
			assertTrue(location(refused).endsWith("/login"));
		}
		// /test does not redirect a stranger; it answers 400.
		assertEquals(400, get(stranger, "/test").statusCode());
		assertTrue(get(user, "/manage/").body().contains("/lookupqr"));
		assertTrue(get(user, "/create/").body().contains("/completeqr"));
		assertEquals(200, get(user, "/test").statusCode());
	}

	@Test
	public void createQrAndCompleteQrCreateThroughTheCoreApi() throws Exception {
		// The wd_name field comes back as name under content.webdata, with the prefix stripped as
		// in the last test.
		JsonObject code = createQr(new JsonObject().put("type", "sms").put("phone", "0123").put("label", "Text")
				.put("wd_name", "Ann"));
		assertEquals("Text", code.getString("label"));
		assertEquals(new JsonObject().put("name", "Ann"), code.getJsonObject("content").getJsonObject("webdata"));

		// The fields go as a GET query; with dynamic=true the stored content type is url, although
		// geo was asked for.
		HttpResponse<String> response = get(user, "/completeqr?type=geo&point=1,2&dynamic=true&backUrl=http://example.org");
		assertEquals(200, response.statusCode());
		JsonObject completed = new JsonObject(response.body());
		assertTrue(completed.getBoolean("dynamic"));
		assertEquals("url", completed.getJsonObject("content").getString("type"));
		// The web answer's id is the _id of the qr_code record, and completeqr marks that record
		// completed.
		assertTrue(Servers.findOne("qr_code", new JsonObject().put("_id", completed.getLong("id"))).getBoolean("completed"));
	}

	@Test
	public void lookupQrListsTheWebOwnersCodes() throws Exception {
		JsonObject code = createQr(new JsonObject().put("type", "email").put("email", "l@example.org"));
		assertEquals(code, lookup(code.getLong("id")));
	}

	@Test
	public void scanShowsTheCodesPageOrRedirectsAndCountsTheVisit() throws Exception {
		JsonObject card = createQr(new JsonObject().put("type", "url").put("dynamic", "true").put("dynamicType", "vcard")
				.put("wd_name", "Ann <Lee>"));
		HttpResponse<String> page = get(Servers.browser(), scanPath(card));
		assertEquals(200, page.statusCode());
		assertTrue(page.body(), page.body().contains("var data = {\"name\":\"Ann \\u003cLee\\u003e\"};"));

		JsonObject back = createQr(new JsonObject().put("type", "url").put("dynamic", "true")
				.put("backUrl", "http://example.org/back"));
		HttpResponse<String> redirect = get(Servers.browser(), scanPath(back));
		assertEquals(302, redirect.statusCode());
		assertEquals("http://example.org/back", location(redirect));

		assertEquals(404, get(Servers.browser(), "/s/no-such-page").statusCode());

		// The visit is counted some time after the scan, so this polls every 100 ms, up to 50
		// times (about 5 seconds), until numberOfScan appears. It must then be exactly 1, from the
		// single page view of card.
		for (int i = 0; i < 50 && lookup(card.getLong("id")).getInteger("numberOfScan") == null; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, (int) lookup(card.getLong("id")).getInteger("numberOfScan"));
	}

	@Test
	public void aScanWithNeitherPageDataNorBackUrlIsNotFound() throws Exception {
		JsonObject bare = createQr(new JsonObject().put("type", "url").put("dynamic", "true"));
		// A dynamic code with no wd_ data and no backUrl has nothing to show or redirect to.
		assertEquals(404, get(Servers.browser(), scanPath(bare)).statusCode());
	}

	@Test
	public void aFailedApiCallAnswers400() throws Exception {
		assertEquals(400, Servers.post(user, WEB_PORT, "/createqr", "application/json", "{\"type\":\"bogus\"}").statusCode());
	}

	@Test
	public void uploadedImagesAndRenderedCodesAreServed() throws Exception {
		String boundary = "qrms-boundary";
		// A hand-built multipart body: each part is framed by CRLFs, and the closing boundary ends
		// with "--".
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"photo.png\"\r\n"
				+ "Content-Type: image/png\r\n\r\nnot really a png\r\n--" + boundary + "--\r\n";
		HttpResponse<String> uploaded = Servers.post(user, WEB_PORT, "/imageUpload", "multipart/form-data; boundary=" + boundary, body);
		String imageName = new JsonObject(uploaded.body()).getString("imageName");
		assertTrue(imageName, imageName.endsWith(".png"));
		// imageName may carry a directory; only the part after the last slash is asked for under
		// /image-repo/.
		HttpResponse<String> image = get(user, "/image-repo/" + imageName.substring(imageName.lastIndexOf('/') + 1));
		assertEquals(200, image.statusCode());
		// The upload is stored and served back byte for byte, even though it is not really a PNG.
		assertEquals("not really a png", image.body());

		JsonObject code = createQr(new JsonObject().put("type", "url").put("url", "http://example.org"));
		// The rendered PNG and SVG URIs come back in the created code and are served with their
		// image content types.
		assertEquals("image/png", get(user, code.getString("imageUri")).headers().firstValue("content-type").get());
		HttpResponse<String> svg = get(user, code.getString("svgUri"));
		assertEquals("image/svg+xml", svg.headers().firstValue("content-type").get());
		assertTrue(svg.body().startsWith("<svg"));
	}

	@Test
	public void divesAndTemplatesAnswerTheMarkupOfAKnownId() throws Exception {
		// vcard has a dive but business does not, while business has a template, so each path has
		// its own set of known ids.
		assertTrue(get(user, "/dives/vcard").body().contains("vcard-plus-design"));
		assertTrue(get(user, "/templates/business").body().contains("pebbel_json_data"));
		assertEquals(404, get(user, "/dives/business").statusCode());
		assertEquals(404, get(user, "/templates/nope").statusCode());
	}

	@Test
	public void otherPathsAreServedFromWebroot() throws Exception {
		// A path with no route of its own falls through to the static webroot; the login folder's
		// index page holds the register form.
		assertTrue(get(Servers.browser(), "/login/index.html").body().contains("action=\"/register\""));
		assertEquals(404, get(Servers.browser(), "/no-such-file.html").statusCode());
	}

	@Test
	public void webDataKeysLoseTheirPrefixUnderWebdata() {
		Map<String, Object> params = new HashMap<>();
		params.put("type", "url");
		params.put("wd_name", "Ann");
		// wdx lacks the underscore, so it stays a top-level key; only the wd_ prefix moves a key
		// under webdata.
		params.put("wdx", "kept");
		JsonObject jo = new JsonTransformerImpl().toJson(params);
		assertEquals(new JsonObject().put("type", "url").put("wdx", "kept").put("webdata", new JsonObject().put("name", "Ann")), jo);
		params.remove("wd_name");
		// With no wd_ keys left, no webdata object is added at all, not even an empty one.
		assertFalse(new JsonTransformerImpl().toJson(params).containsKey("webdata"));
	}
}
