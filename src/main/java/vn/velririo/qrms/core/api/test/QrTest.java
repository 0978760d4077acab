/*
 * Holds one sample shortened link as a string constant.
 */
package vn.velririo.qrms.core.api.test;

public class QrTest {
	public static final String SHORTEN_URL_SAMPLE = "https://goo.gl/fbsS";
}
