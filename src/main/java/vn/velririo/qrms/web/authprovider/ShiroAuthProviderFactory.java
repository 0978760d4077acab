/*
 * Creates a Vert.x AuthProvider backed by Apache Shiro, using the properties-file realm and an
 * empty configuration object.
 */
package vn.velririo.qrms.web.authprovider;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.auth.AuthProvider;
import io.vertx.ext.auth.shiro.ShiroAuth;
import io.vertx.ext.auth.shiro.ShiroAuthRealmType;

public class ShiroAuthProviderFactory {
	public static AuthProvider get(Vertx vertx) {
		return ShiroAuth.create(vertx, ShiroAuthRealmType.PROPERTIES, new JsonObject());
	}
}
