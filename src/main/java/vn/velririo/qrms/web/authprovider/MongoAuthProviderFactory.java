/*
 * Builds a Vert.x AuthProvider backed by MongoDB: each get call opens a MongoClient from the
 * static connection settings and wraps it in MongoAuth with empty options.
 */
package vn.velririo.qrms.web.authprovider;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.auth.AuthProvider;
import io.vertx.ext.auth.mongo.MongoAuth;
import io.vertx.ext.mongo.MongoClient;

public class MongoAuthProviderFactory {
	private static JsonObject CONFIG = new JsonObject()
		.put("db_name", "qrm")
	    .put("connection_string", "mongodb://localhost:27017")
		.put("username", "sysadmin")
		.put("password", "<password>")
	;
	public static AuthProvider get(Vertx vertx) {
		// createNonShared gives each call its own client and connection pool, so repeated get
		// calls open separate pools.
		MongoClient mongoClient = MongoClient.createNonShared(vertx, CONFIG);
		return MongoAuth.create(mongoClient, new JsonObject());
	}
}
