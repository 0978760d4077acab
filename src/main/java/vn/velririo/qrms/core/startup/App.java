package vn.velririo.qrms.core.startup;

import vn.velririo.http.vertx.vertical.VertxVelririoVerticle;

/**
 * It has no body; all startup behavior is inherited from VertxVelririoVerticle.
 */
public class App extends VertxVelririoVerticle {

}
