/*
 * Checks the API-level QR helpers on one set of fields: QrCodeApiCreatorUtil turns a type and
 * fields into QR text and a PNG, QrCodeApiFormaterUtil gives the plain value for a type, and
 * InternalQrCodeCreator writes its PNG into the image folder under a given name. An unknown type
 * is refused with IllegalArgumentException by the utilities and with a failed result by the
 * creator.
 */
package vn.velririo.qrms.core.api.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.vertx.core.AsyncResult;
import io.vertx.core.json.JsonObject;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vn.velririo.qrms.Servers;
import vn.velririo.qrms.core.api.qrcode.creator.InternalQrCodeCreator;
import vn.velririo.qrms.core.api.qrcode.creator.QrCodeApiCreatorUtil;
import vn.velririo.qrms.core.api.qrcode.formatter.QrCodeApiFormaterUtil;

public class QrCodeApiUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * One object serves every type: each type reads only its own field, and sms and tel both read
	 * phone.
	 */
	private static final JsonObject FIELDS = new JsonObject().put("phone", "0123").put("email", "a@example.org")
			.put("point", "10.5,106.7").put("url", "http://example.org");

	@Test
	public void eachApiTypeIsRenderedAndFormatted() throws Exception {
		String[] types = { "sms", "email", "tel", "geo", "url" };
		String[] contents = { "smsto:0123", "mailto:a@example.org", "tel:0123", "geo:10.5,106.7", "url:http://example.org" };
		// toQrString's text must equal what the written PNG decodes to, so both paths must agree.
		for (int i = 0; i < types.length; i++) {
			assertEquals(contents[i], QrCodeApiCreatorUtil.toQrString(types[i], FIELDS));
			File png = new File(folder.getRoot(), types[i] + ".png");
			assertTrue(QrCodeApiCreatorUtil.create(types[i], FIELDS, png.getPath()));
			assertEquals(contents[i], Servers.decode(png));
		}
		// Formatting gives the bare value without the scheme prefix that the QR text adds.
		assertEquals("a@example.org", QrCodeApiFormaterUtil.format("email", FIELDS));
		assertEquals("10.5,106.7", QrCodeApiFormaterUtil.format("geo", FIELDS));
		assertEquals("http://example.org", QrCodeApiFormaterUtil.format("url", FIELDS));
		assertEquals("0123", QrCodeApiFormaterUtil.format("tel", FIELDS));
		assertEquals("0123", QrCodeApiFormaterUtil.format("sms", FIELDS));
	}

	@Test
	public void anUnknownTypeIsRefused() {
		// Each of the three calls must throw; fail raises an AssertionError, which the catch below
		// doesn't take, so a call that returns fails the test.
		Runnable[] calls = { () -> QrCodeApiCreatorUtil.create("vcard", FIELDS, "x.png"),
				() -> QrCodeApiCreatorUtil.toQrString("vcard", FIELDS), () -> QrCodeApiFormaterUtil.format("vcard", FIELDS) };
		for (Runnable call : calls) {
			try {
				call.run();
				fail("an unknown type went through");
			} catch (IllegalArgumentException e) {
				assertEquals("Wrong QR Code type provided", e.getMessage());
			}
		}
	}

	@Test
	public void theInternalCreatorWritesTheImageToTheImageRepository() throws Exception {
		// The image folder is made here because this class doesn't call Servers.start.
		new File(Servers.PNG_DIR).mkdirs();
		JsonObject jo = Servers.<JsonObject>await(f -> new InternalQrCodeCreator().create(Servers.VERTX,
				new JsonObject().put("type", "tel").put("phone", "0999"), "internal-1", ar -> f.complete(ar.result())));
		// imageUri is the bare file name, the given name plus .png, not a /qrcode/images/ path.
		assertEquals("internal-1.png", jo.getString("imageUri"));
		assertEquals("tel:0999", Servers.decode(new File(Servers.PNG_DIR, "internal-1.png")));

		// The handler here is f::complete, so the AsyncResult itself is awaited and its failure
		// cause is inspected.
		AsyncResult<JsonObject> refused = Servers.<AsyncResult<JsonObject>>await(f -> new InternalQrCodeCreator()
				.create(Servers.VERTX, new JsonObject().put("type", "vcard"), "internal-2", f::complete));
		assertEquals("Wrong QR Code type provided", refused.cause().getMessage());
	}
}
