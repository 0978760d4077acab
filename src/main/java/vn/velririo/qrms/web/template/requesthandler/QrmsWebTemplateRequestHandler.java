package vn.velririo.qrms.web.template.requesthandler;

import io.vertx.ext.web.RoutingContext;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.annotation.StatusCode;
import vn.velririo.http.vertx.requesthandler.AbstractHttpServerRequestCustomHandler;

/**
 * Same GET /templates/:id route as QrmsWebStaticTemplateRedirectAuthRequestHandler, which handles
 * login redirection for it.
 */
@DvRoute(method = "GET", route = "/templates/:id")
@ResponseHeader(name = "content-type", value = "application/xml")
@StatusCode(bad = "404", ok = "200")
@Deprecated
public class QrmsWebTemplateRequestHandler<T extends RoutingContext> 
		extends AbstractHttpServerRequestCustomHandler <T> {
	
	@Override
	protected void toHandle(T context) throws Exception {
		
	}
}
