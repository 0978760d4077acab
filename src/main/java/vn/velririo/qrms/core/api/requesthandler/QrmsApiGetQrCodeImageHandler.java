/*
 * Serves QR code images as static PNG files. Paths under /qrcode/images are resolved against the
 * image directory given by QrContext, with hidden files not served and directory listing turned
 * off.
 */
package vn.velririo.qrms.core.api.requesthandler;

import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.impl.StaticHandlerImpl;

import java.util.Objects;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.request.HttpServerRequestHandler;
import vn.velririo.qrms.core.api.context.QrContext;

@DvRoute(method = "GET", route = "/qrcode/images/*")
@ResponseHeader(name = "content-type", value = "image/png")
public class QrmsApiGetQrCodeImageHandler<T extends RoutingContext> extends StaticHandlerImpl implements HttpServerRequestHandler {
	
	/**
	 * Read once when the class loads, so every handler instance uses the same directory.
	 */
	private static String QR_CODE_IMAGE_REPO = QrContext.instance().getQrImageRepoDir();
	
	public QrmsApiGetQrCodeImageHandler() {
		Objects.nonNull(QR_CODE_IMAGE_REPO);
		setAllowRootFileSystemAccess(true).setWebRoot(QR_CODE_IMAGE_REPO).setIncludeHidden(false).setDirectoryListing(false);
	}
	

}
