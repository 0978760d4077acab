/*
 * Serves the HTML page for GET /templates/:id under an application/xml content type. The
 * constructor loads two classpath pages, vcard and business, into memory, and each request returns
 * the page for its id. Any other id raises DvHttpException, and the annotation maps that to 404.
 */
package vn.velririo.qrms.web.template.requesthandler;

import io.vertx.ext.web.RoutingContext;

import java.util.HashMap;
import java.util.Map;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.annotation.StatusCode;
import vn.velririo.http.exception.DvHttpException;
import vn.velririo.http.vertx.requesthandler.AbstractHttpServerRequestCustomHandler;

@DvRoute(method = "GET", route = "/templates/:id")
@ResponseHeader(name = "content-type", value = "application/xml")
@StatusCode(bad = "404", ok = "200")
@Deprecated
public class QrmsWebTemplateRequestHandler<T extends RoutingContext> 
		extends AbstractHttpServerRequestCustomHandler <T> {
	
	/**
	 * Template id to the markup of the page that the scan handler fills for it.
	 */
	private Map<String, String> map = new HashMap<>(2);
	
	public QrmsWebTemplateRequestHandler() throws Exception {
		// Each id gives its path: "business" loads webroot/templates/business/business.html.
		for (String id : new String[] {"vcard", "business"}) {
			map.put(id, QrmsWebDivRequestHandler.getStreamContents(getClass().getClassLoader()
					.getResourceAsStream("webroot/templates/" + id + "/" + id + ".html")));
		}
	}
	
	@Override
	protected void toHandle(T context) throws Exception {
		// A request for /templates/vcard looks up "vcard"; /templates/other finds nothing and is
		// rejected below.
		String str = map.get(buildParams(context).get("id"));
		if (str == null) {
			throw new DvHttpException("Page not found");
		}
		responseOk(context, str);
	}
}
