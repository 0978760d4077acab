/*
 * A verticle that only passes its server name to its base class.
 */
package vn.velririo.qrms.web.startup;

import vn.velririo.http.vertx.vertical.VertxVelririoVerticle;

public class App extends VertxVelririoVerticle {
	
	public App() {
		super("QRMS Web Server");
	}
}
