package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.impl.StaticHandlerImpl;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.request.HttpServerRequestHandler;
import vn.velririo.qrms.core.api.context.QrContext;

@DvRoute(method = "GET", route = "/image-repo/*")
@ResponseHeader(name = "content-type", value = "image/png")
public class QrmsWebStaticImageHandler<T extends RoutingContext> 
		extends StaticHandlerImpl
		implements HttpServerRequestHandler {
	
	/**
	 * Read once when the class loads, so QrContext must already hold the upload folder by then.
	 */
	private static String UPLOAD_IMAGE_DIR = QrContext.instance().getUploadImageDir();
	
	public QrmsWebStaticImageHandler() {
		super();
		// Root file-system access lets the web root be an absolute path outside the classpath;
		// hidden files and directory listings are not served.
		setAllowRootFileSystemAccess(true)
		.setWebRoot(UPLOAD_IMAGE_DIR)
		.setIncludeHidden(false)
		.setDirectoryListing(false);
	}
}
