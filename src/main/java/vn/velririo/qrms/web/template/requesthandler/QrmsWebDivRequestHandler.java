/*
 * Serves a fixed HTML fragment for GET /dives/:id. The constructor reads one classpath resource
 * into memory under the key "vcard", and each request looks up its id in that map. An unknown id
 * raises DvHttpException, and the annotation sets 404 as the bad status. getStreamContents joins a
 * stream's lines into one string and is also used by QrmsWebTemplateRequestHandler.
 */
package vn.velririo.qrms.web.template.requesthandler;

import io.vertx.ext.web.RoutingContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.ResponseHeader;
import vn.velririo.http.annotation.StatusCode;
import vn.velririo.http.exception.DvHttpException;
import vn.velririo.http.vertx.requesthandler.AbstractHttpServerRequestCustomHandler;

@DvRoute(method = "GET", route = "/dives/:id")
@ResponseHeader(name = "content-type", value = "text/html")
@StatusCode(bad = "404", ok = "200")
@Deprecated
public class QrmsWebDivRequestHandler<T extends RoutingContext> 
		extends AbstractHttpServerRequestCustomHandler <T> {

	/**
	 * Maps a page id to its content; it is filled only in the constructor and only read after
	 * that.
	 */
	private Map<String, String> map = new HashMap<>(1);
	
	public QrmsWebDivRequestHandler() throws Exception {
		// The resource is read once and its stream is closed by try-with-resources; if reading
		// fails, construction fails.
		try (InputStream div = getClass().getClassLoader().getResourceAsStream("webroot/div/vcard-plus-design.div")) {
			map.put("vcard", getStreamContents(div));
		}
	}
	
	@Override
	protected void toHandle(T context) throws Exception {
		// Path parameters come from buildParams, so :id in /dives/vcard yields "vcard".
		Map<String, Object> data = buildParams(context);
		// The id "vcard" finds the loaded page; any other id, such as "x", gives null.
		String str = map.get(data.get("id"));
		if (str == null) {
			throw new DvHttpException("Page not found");
		}
		responseOk(context, str);
	}
	
	/**
	 * Joins all lines of the stream with the platform line separator and adds no trailing
	 * separator, so the lines "a" and "b" give "a\nb" on Linux. The stream must hold at least one
	 * line, because the first line is read before the loop.
	 */
	public static String getStreamContents(InputStream stream) throws IOException {
	    String lineSeparator = System.getProperty("line.separator");
	    StringBuilder sb = new StringBuilder();
	    List<String> list = IOUtils.readLines(stream);
	    Iterator<String> it = list.iterator();
    	sb.append(it.next());
	    while (it.hasNext()) {
	    	sb.append(lineSeparator).append(it.next());
	    }
	
	    return sb.toString();
	}
}
