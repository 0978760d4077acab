/*
 * Renders each QR code creator's content to a PNG in a temporary folder and reads it back with the
 * ZXing decoder, checking the prefix each creator puts before its value, and checks that a failed
 * write returns false.
 */
package vn.velririo.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vn.velririo.qrms.Servers;

public class QRCodeCreatorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void eachCreatorWritesAPngThatDecodesToItsContent() throws Exception {
		String vCard = "BEGIN:VCARD\nN:Doe;Jane\nTEL:0123\nEMAIL:jane@example.org\nEND:VCARD";
		QRCodeCreator[] creators = { new EmailQRCodeCreator("jane@example.org"), new GeoQRCodeCreator("10.5,106.7"),
				new MmsQRCodeCreator("0111"), new SmsQRCodeCreator("0222"), new TelephoneNumberQRCodeCreator("0333"),
				new UrlQRCodeCreator("http://example.org/a"), new VCardQRCodeCreator(vCard),
				new YotubeQRCodeCreator("dQw4w9WgXcQ") };
		// Entry i pairs with creators[i]; the vCard text is encoded with no prefix, while the
		// other entries show the scheme each creator adds, such as smsto: for SMS.
		String[] contents = { "mailto:jane@example.org", "geo:10.5,106.7", "mms:0111", "smsto:0222", "tel:0333",
				"url:http://example.org/a", vCard, "youtube://dQw4w9WgXcQ" };
		for (int i = 0; i < creators.length; i++) {
			File png = new File(folder.getRoot(), i + ".png");
			assertTrue(creators[i].create(png.getPath()));
			assertEquals(contents[i], Servers.decode(png));
		}
	}

	@Test
	public void createReportsFalseWhenTheFileCannotBeWritten() {
		// The parent folders don't exist and create doesn't make them, so it must report false
		// instead of throwing.
		assertFalse(new UrlQRCodeCreator("http://example.org").create(folder.getRoot() + "/no/such/folder/x.png"));
	}
}
