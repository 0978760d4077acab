/*
 * Declares an empty class with no fields or methods.
 */
package vn.velririo.qrms.core.mongodb;

public class MongoDbConfig {
}
