/*
 * Stand-in for QRGen's net.glxn.qrgen.core.scheme.VCard, which net.glxn.qrgen:javase:2.0 on Maven
 * Central lacks. Only what VCardQRCodeCreator calls: parse reads vCard text into its properties,
 * toString writes them back as vCard text.
 */
package net.glxn.qrgen.core.scheme;

import java.util.ArrayList;
import java.util.List;

public class VCard {
	private static final String BEGIN = "BEGIN:VCARD";
	private static final String END = "END:VCARD";

	/** Each property as name (with its parameters) and value, in the order read. */
	private final List<String[]> properties = new ArrayList<>();

	public static VCard parse(String code) {
		VCard vCard = new VCard();
		for (String line : code.split("\\r?\\n")) {
			int colon = line.indexOf(':');
			String trimmed = line.trim();
			if (colon <= 0 || trimmed.equalsIgnoreCase(BEGIN) || trimmed.equalsIgnoreCase(END)) {
				continue;
			}
			vCard.properties.add(new String[] { line.substring(0, colon).trim(), line.substring(colon + 1).trim() });
		}
		return vCard;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(BEGIN).append('\n');
		for (String[] property : properties) {
			sb.append(property[0]).append(':').append(property[1]).append('\n');
		}
		return sb.append(END).toString();
	}
}
