package vn.velririo.qrms.core.requesthandler;

import vn.velririo.http.annotation.Route;
import vn.velririo.http.request.HttpServerRequestHandler;

@Route(route = "/web/*", method = "", staticHandler=true)
public class QrmsStaticRequestHandler implements HttpServerRequestHandler {

}
