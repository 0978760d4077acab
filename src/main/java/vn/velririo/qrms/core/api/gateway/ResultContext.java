/*
 * Mutable outcome holder that starts as failed with no result URI, bound to one gateway.
 */
package vn.velririo.qrms.core.api.gateway;

class ResultContext{
	
	boolean succeeded;
	String resultFileUri;
	final QrmsApiGateway gateway;
	
	ResultContext(QrmsApiGateway gateway){
		this.gateway = gateway;
		this.succeeded = false;
		this.resultFileUri = null;
	}
}
