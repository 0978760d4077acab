package vn.velririo.qrms.web.statics.requesthandler;

import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.impl.StaticHandlerImpl;

import java.util.Objects;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.request.HttpServerRequestHandler;
import vn.velririo.qrms.core.api.context.QrContext;

@DvRoute(method = "GET", route = "/qrcode/svgs/*")
@ResponseHeader(name = "content-type", value = "image/svg+xml")
public class QrmsWebStaticQrCodeSvgHandler<T extends RoutingContext> 
		extends StaticHandlerImpl
		implements HttpServerRequestHandler {
	
	/**
	 * Read once when the class loads, so QrContext must already hold the SVG folder at that time.
	 */
	private static String QR_CODE_SVG_REPO = QrContext.instance().getQrSvgRepoDir();
	
	public QrmsWebStaticQrCodeSvgHandler() {
		super();
		Objects.nonNull(QR_CODE_SVG_REPO);
		// Root access is needed for an absolute web root; hidden files and directory listings stay
		// off.
		setAllowRootFileSystemAccess(true)
		.setWebRoot(QR_CODE_SVG_REPO)
		.setIncludeHidden(false)
		.setDirectoryListing(false);
	}
}
