/*
 * Gives DAOs a Mongo client built from one fixed static configuration; since every call passes the
 * same config to createShared, all callers on one Vertx share one connection pool.
 */
package vn.velririo.qrms.core.dao;

import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.mongo.MongoClient;

public class GenericDao {
	private static JsonObject CONFIG = new JsonObject()
			.put("db_name", "qrm")
			.put("connection_string", "mongodb://localhost:27017")
			.put("username", "sysadmin")
			.put("password", "PASSWORD_PLACEHOLDER");

	protected MongoClient getSharedClient(Vertx vertx){
		return MongoClient.createShared(vertx, CONFIG);
	}
}
