/*
 * Handles a multipart image upload. It takes the first uploaded file, renames the stored temporary
 * file so it keeps the original file's extension, and replies with JSON naming the new file.
 */
package vn.velririo.qrms.web.qrcode.requesthandler;

import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.FileUpload;
import io.vertx.ext.web.RoutingContext;

import java.util.Set;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.annotation.StatusCode;
import vn.velririo.http.vertx.requesthandler.AbstractHttpServerRequestCustomHandler;

@DvRoute(route = "/imageUpload", method = "POST")
@StatusCode(bad = "400", ok = "201")
@ResponseHeader(name = "content-type", value = "application/json")
public class QrmsWebImageUploadHandler extends AbstractHttpServerRequestCustomHandler {

	@Override
	protected void toHandle(RoutingContext ctx) throws Exception {
		Set<FileUpload> fileUploads = ctx.fileUploads();
		// With no uploaded file, next() throws NoSuchElementException before any response is
		// written.
		FileUpload fu = fileUploads.iterator().next();
		String uploadedFileName = fu.uploadedFileName();
		// For "photo.png" the split gives ["photo","png"], so the stored file gets ".png"
		// appended; a name without a dot gives the whole name as the extension.
		String[] elements = fu.fileName().split("\\.");
		String newFileName = uploadedFileName + "." + elements[elements.length - 1];
		ctx.vertx().fileSystem().move(uploadedFileName, newFileName,
			ar -> {
				if (ar.succeeded()) {
					// Success ends the response directly rather than through responseOk, while a
					// failed move goes through responseNok.
					ctx.response().end(new JsonObject().put("stattus", "success")
							 .put("imageName", newFileName).toString());
				} else {
					responseNok(ctx, ar.cause().getMessage());
				}
			}
		);
	}
}
