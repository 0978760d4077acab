/*
 * Builds the failure reply for an API request: the request id, succeeded set to false, and the
 * error text nested as param.message.
 */
package vn.velririo.qrms.core.api.response;

import io.vertx.core.json.JsonObject;

public class QrmsApiGenericErrorResponseFactory {

	public static JsonObject createResponse(String id, String error){
		JsonObject jo = new JsonObject()
				.put(QrApiResponseField.QR_RESP_ID_FIELD, id)
				.put(QrApiResponseField.QR_RESP_SUCCEEDED_FIELD, false)
				.put(QrApiResponseField.QR_RESP_PARAM_FIELD, 
						new JsonObject().put(QrApiResponseField.QR_RESP_MESSAGE_FIELD, error));
		return jo;
	}
}
