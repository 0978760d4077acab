package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.impl.StaticHandlerImpl;

import java.util.Objects;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.request.HttpServerRequestHandler;
import vn.velririo.qrms.core.api.context.QrContext;

@DvRoute(method = "GET", route = "/qrcode/images/*")
@ResponseHeader(name = "content-type", value = "image/png")
public class QrmsWebStaticQrCodeImageHandler<T extends RoutingContext> 
		extends StaticHandlerImpl
		implements HttpServerRequestHandler {
	
	/**
	 * Read once when the class loads, so QrContext must be set up before the handler class is
	 * first used.
	 */
	private static String QR_CODE_IMAGE_REPO = QrContext.instance().getQrImageRepoDir();
	
	public QrmsWebStaticQrCodeImageHandler() {
		super();
		Objects.nonNull(QR_CODE_IMAGE_REPO);
		// The web root is an absolute path outside the classpath, which needs root access; hidden
		// files and directory listings stay off.
		setAllowRootFileSystemAccess(true)
			.setWebRoot(QR_CODE_IMAGE_REPO)
			.setIncludeHidden(false)
			.setDirectoryListing(false);
	}
}
