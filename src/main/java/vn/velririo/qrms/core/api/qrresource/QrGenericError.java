/*
 * Holds three fixed error message texts, for version, service and generic failures.
 */
package vn.velririo.qrms.core.api.qrresource;

public interface QrGenericError {
	public static final String VERSION_UNAVAILABLE = "Version unavailable";
	public static final String SERVICE_UNAVAILABLE = "Service unavailable";
	public static final String GENERIC_ERROR = "Generic Error";
}
