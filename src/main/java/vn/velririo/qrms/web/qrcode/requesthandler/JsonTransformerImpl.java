/*
 * Builds the API parameter object from a flat map, moving every key with the web-data prefix into
 * a nested "webdata" object and copying the rest unchanged.
 */
package vn.velririo.qrms.web.qrcode.requesthandler;

import io.vertx.core.json.JsonObject;

import java.util.Map;

public class JsonTransformerImpl implements JsonTransformer {
	private static final String WEB_DATA_PREFIX = "wd_";
	
	@Override
	public JsonObject toJson(Map<String, Object> params) {
		JsonObject jo = new JsonObject();
		
		JsonObject wdDataJo = new JsonObject();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if (key.startsWith(WEB_DATA_PREFIX)) {
				// The prefix is stripped, e.g. {"wd_name":"A","type":"url"} becomes
				// {"type":"url","webdata":{"name":"A"}}.
				wdDataJo.put(key.substring(WEB_DATA_PREFIX.length()), value);
			} else {
				jo.put(key, value);
			}
		}
		// The "webdata" key is added only when at least one prefixed key exists.
		if (wdDataJo.size() > 0) {
			jo.put("webdata", wdDataJo);
		}
		return jo;
	}

}
