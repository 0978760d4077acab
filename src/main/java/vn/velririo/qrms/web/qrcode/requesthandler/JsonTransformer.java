/*
 * Converts flat request parameters into the JSON "param" object sent to the API.
 */
package vn.velririo.qrms.web.qrcode.requesthandler;

import io.vertx.core.json.JsonObject;

import java.util.Map;

public interface JsonTransformer {
	JsonObject toJson(Map<String, Object> params); 
}
