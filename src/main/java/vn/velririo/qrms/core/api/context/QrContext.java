/*
 * Holds the server's configuration: a test-mode flag read from a JVM system property and ten
 * settings read from environment variables, shared through the single object that instance()
 * returns. Each getter reads its source when it finds its field null and caches a non-null result,
 * so an unset variable is looked up again on every call. The constructor calls every getter once,
 * so building the context fails fast with a NullPointerException naming the first unset variable
 * in the order checked.
 */
package vn.velririo.qrms.core.api.context;

import java.util.Objects;

public class QrContext {
	private static final String TEST_PROPERTY_NAME = "vn.velririo.testmode";
	private static final String WS_DIR_ENV_NAME = "QRMS_CORE_SERVER_WS_DIR";
	private static final String WS_QR_IMAGE_REPO = "QRMS_CORE_SERVER_QR_IMAGE_REPO_DIR";
	private static final String WS_QR_SVG_REPO = "QRMS_CORE_SERVER_QR_SVG_REPO_DIR";
	private static final String ENDROID_API_URL = "QRMS_CORE_SERVER_ENDROID_API_URL";
	private static final String QRMS_CORE_SERVER_API_ENDPOINT = "QRMS_CORE_SERVER_API_ENDPOINT";
	private static final String QRMS_CORE_SERVER_QR_IMAGE_LOGICAL_PATH = "QRMS_CORE_SERVER_QR_IMAGE_LOGICAL_PATH";
	private static final String QRMS_CORE_SERVER_QR_SVG_LOGICAL_PATH = "QRMS_CORE_SERVER_QR_SVG_LOGICAL_PATH";
	private static final String QRMS_CORE_SERVER_DOMAIN = "QRMS_CORE_SERVER_DOMAIN";
	private static final String QRMS_CORE_SERVER_UPLOAD_IMAGE_DIR = "QRMS_CORE_SERVER_UPLOAD_IMAGE_DIR";
	private static final String QRMS_CORE_SERVER_SHORTEN_API_URL = "QRMS_CORE_SERVER_SHORTEN_API_URL";

	/**
	 * Null until isTestMode first runs; after that it always holds the parsed flag, so later calls
	 * skip the property lookup.
	 */
	private Boolean isTestMode;
	/**
	 * Each cached setting stays null while its variable is unset; the matching getter fills it on
	 * the first call that finds a value.
	 */
	private String wsDir;
	private String wsQrCodeRepoDir;
	private String wsQrCodeSvgRepoDir;
	private String endroidApiUrl;
	private String qrImageLogicalPath;
	private String qrSvgLogicalPath;
	private String qrmsServerApiEndpoint;
	private String qrmsServerDomain;
	private String uploadImageDir;
	private String shortenApiUrl;

	private static QrContext instance;

	/**
	 * Protected, so only subclasses and same-package code construct it directly; other code goes
	 * through instance(). Each requireNonNull forces one env lookup and throws with the variable's
	 * name, e.g. a missing QRMS_CORE_SERVER_DOMAIN gives "Environment variable
	 * QRMS_CORE_SERVER_DOMAIN is not set".
	 */
	protected QrContext() {
		isTestMode();
		Objects.requireNonNull(getWsDir(), "Environment variable " + WS_DIR_ENV_NAME + " is not set");
		Objects.requireNonNull(getQrImageRepoDir(), "Environment variable " + WS_QR_IMAGE_REPO + " is not set");
		Objects.requireNonNull(getQrSvgRepoDir(), "Environment variable " + WS_QR_SVG_REPO + " is not set");
		Objects.requireNonNull(getEnroidApiUrl(), "Environment variable " + ENDROID_API_URL + " is not set");
		Objects.requireNonNull(getQrImageLogicalPath(),
				"Environment variable " + QRMS_CORE_SERVER_QR_IMAGE_LOGICAL_PATH + " is not set");
		Objects.requireNonNull(getQrSvgLogicalPath(),
				"Environment variable " + QRMS_CORE_SERVER_QR_SVG_LOGICAL_PATH + " is not set");
		Objects.requireNonNull(getQrmsServerApiEndpoint(),
				"Environment variable " + QRMS_CORE_SERVER_API_ENDPOINT + " is not set");
		Objects.requireNonNull(getQrmsServerDomain(),
				"Environment variable " + QRMS_CORE_SERVER_DOMAIN + " is not set");
		Objects.requireNonNull(getUploadImageDir(),
				"Environment variable " + QRMS_CORE_SERVER_UPLOAD_IMAGE_DIR + " is not set");
		Objects.requireNonNull(getShortenApiUrl(),
				"Environment variable " + QRMS_CORE_SERVER_SHORTEN_API_URL + " is not set");
	}

	public boolean isTestMode() {
		if (isTestMode == null) {
			synchronized (this) {
				String value = System.getProperty(TEST_PROPERTY_NAME);
				// Boolean.valueOf yields true only for "true" in any letter case, so "TRUE"
				// enables test mode while "1" or "yes" leave it off; an absent property gives
				// false.
				isTestMode = value != null && Boolean.valueOf(value);
				return isTestMode;
			}
		} else {
			return isTestMode;
		}
	}

	public String getWsDir() {
		// The null check runs outside the lock, and the lookup and assignment run while holding
		// this object's monitor. If the variable is unset, null is stored and returned, so the
		// next call tries again.
		if (wsDir == null) {
			synchronized (this) {
				this.wsDir = System.getenv(WS_DIR_ENV_NAME);
				return this.wsDir;
			}
		} else {
			return this.wsDir;
		}
	}

	public String getQrImageRepoDir() {
		if (wsQrCodeRepoDir == null) {
			synchronized (this) {
				this.wsQrCodeRepoDir = System.getenv(WS_QR_IMAGE_REPO);
				return this.wsQrCodeRepoDir;
			}
		} else {
			return this.wsQrCodeRepoDir;
		}
	}

	public String getQrSvgRepoDir() {
		if (wsQrCodeSvgRepoDir == null) {
			synchronized (this) {
				this.wsQrCodeSvgRepoDir = System.getenv(WS_QR_SVG_REPO);
				return this.wsQrCodeSvgRepoDir;
			}
		} else {
			return this.wsQrCodeSvgRepoDir;
		}
	}

	public String getEnroidApiUrl() {
		if (endroidApiUrl == null) {
			synchronized (this) {
				this.endroidApiUrl = System.getenv(ENDROID_API_URL);
				return this.endroidApiUrl;
			}
		} else {
			return this.endroidApiUrl;
		}
	}

	public String getQrImageLogicalPath() {
		if (qrImageLogicalPath == null) {
			synchronized (this) {
				this.qrImageLogicalPath = System.getenv(QRMS_CORE_SERVER_QR_IMAGE_LOGICAL_PATH);
				return this.qrImageLogicalPath;
			}
		} else {
			return this.qrImageLogicalPath;
		}
	}

	public String getQrSvgLogicalPath() {
		if (qrSvgLogicalPath == null) {
			synchronized (this) {
				this.qrSvgLogicalPath = System.getenv(QRMS_CORE_SERVER_QR_SVG_LOGICAL_PATH);
				return this.qrSvgLogicalPath;
			}
		} else {
			return this.qrSvgLogicalPath;
		}
	}

	public String getQrmsServerApiEndpoint() {
		if (qrmsServerApiEndpoint == null) {
			synchronized (this) {
				this.qrmsServerApiEndpoint = System.getenv(QRMS_CORE_SERVER_API_ENDPOINT);
				return this.qrmsServerApiEndpoint;
			}
		} else {
			return this.qrmsServerApiEndpoint;
		}
	}

	public String getQrmsServerDomain() {
		if (qrmsServerDomain == null) {
			synchronized (this) {
				this.qrmsServerDomain = System.getenv(QRMS_CORE_SERVER_DOMAIN);
				return this.qrmsServerDomain;
			}
		} else {
			return this.qrmsServerDomain;
		}
	}

	public String getUploadImageDir() {
		if (uploadImageDir == null) {
			synchronized (this) {
				this.uploadImageDir = System.getenv(QRMS_CORE_SERVER_UPLOAD_IMAGE_DIR);
				return this.uploadImageDir;
			}
		} else {
			return this.uploadImageDir;
		}
	}

	public String getShortenApiUrl() {
		if (shortenApiUrl == null) {
			synchronized (this) {
				this.shortenApiUrl = System.getenv(QRMS_CORE_SERVER_SHORTEN_API_URL);
				return this.shortenApiUrl;
			}
		} else {
			return this.shortenApiUrl;
		}
	}

	/**
	 * Static synchronization lets one caller at a time create the shared context on first use;
	 * later calls return that same object. If the constructor throws, instance stays null and the
	 * next call retries the whole construction.
	 */
	public static synchronized QrContext instance() {
		if (instance == null) {
			instance = new QrContext();
		}
		return instance;
	}
}
