/*
 * Creates, reads and updates QR code records on Vert.x by chaining callbacks. A creation asks the
 * shared index generator for a new numeric id. The subclass then builds the record, the Endroid
 * creator makes the image and SVG URIs, and the merged record is saved through the DAO. Reads,
 * scan and saves send their DAO results through toRespFromDb, which renames and filters stored
 * fields into response shape. Click passes the DAO result on unchanged. Outcomes go to the caller
 * through VertxUtil, with the context from vertx.getOrCreateContext().
 */
package vn.velririo.qrms.core.qrmanagement.service;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.time.Instant;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vn.velririo.qrms.core.api.qrcode.creator.EndroidQrCodeCreator;
import vn.velririo.qrms.core.api.qrcode.creator.InternalQrCodeCreator;
import vn.velririo.qrms.core.api.qrcode.creator.QrCodeCreator;
import vn.velririo.qrms.core.qrmanagement.dao.QrCodeDao;
import vn.velririo.qrms.core.qrmanagement.dao.QrCodeDaoImpl;
import vn.velririo.qrms.core.qrmanagement.service.dynamics.DbNewQrCodeIndexGenerator;
import vn.velririo.qrms.core.qrmanagement.service.dynamics.NewQrCodeIndexGenerator;
import vn.velririo.qrms.util.VertxUtil;

public abstract class AbstractcQrCodeManagementServiceImpl implements QrCodeManagementService {

	private Logger logger = LoggerFactory.getLogger(AbstractcQrCodeManagementServiceImpl.class);

	/**
	 * Static, so every service instance draws ids from the same generator.
	 */
	private static final NewQrCodeIndexGenerator NEW_QR_CODE_INDEX_GEN = new DbNewQrCodeIndexGenerator();
	
	/**
	 * Set once in the constructor and used by every read, save, scan and click.
	 */
	private final QrCodeDao dao;

	public AbstractcQrCodeManagementServiceImpl() {
		super();
		dao = new QrCodeDaoImpl(); 
	}

	@Override
	public void create(
			Vertx vertx, 
			String ownerId, 
			JsonObject orginalFields, 
			Handler<AsyncResult<JsonObject>> completionHandler) {
		// orginalFields must not be null, since toString is called on it before any async work
		// starts.
		logger.debug("Creating QR image, owerId: " + ownerId + ", QR params: " + orginalFields.toString());
		createInternal(vertx, ownerId, orginalFields, completionHandler, false);
	}

	/**
	 * Shared by create and completeCreation, which differ only in the completed flag stored with
	 * the record. The steps run strictly in order: new id, then subclass build, then image
	 * creation, then save. Each step starts only from the previous one's success callback, so the
	 * same id reaches the builder, the creator and the stored _id. Any failure ends the chain and
	 * reaches completionHandler exactly once.
	 */
	private void createInternal(Vertx vertx, String ownerId, JsonObject orginalFields,
			Handler<AsyncResult<JsonObject>> completionHandler, boolean completed) {
		NEW_QR_CODE_INDEX_GEN.generate(vertx, ar -> {
			if (ar.succeeded()) {
				Long newId = ar.result();
				buildCreateQrCode(vertx, newId, orginalFields, buildAr -> {
					if (buildAr.succeeded()) {
						JsonObject builtJo = buildAr.result();
						
						// The creator receives the caller's original fields, not the record built
						// by the subclass.
						createQrCode(vertx, newId, orginalFields, createAr -> {
							logger.debug("Added more field for QR, result: " + createAr.result());
							if (createAr.succeeded()) {
								// A creator result without imageUri or svgUri stores null there,
								// and toRespFromDb later drops those keys from the response.
								String qrImage = createAr.result().getString("imageUri");
								String qrSvg = createAr.result().getString("svgUri");
								String qrLabel = orginalFields.getString("label");
								// This put and the chain below overwrite any same-named keys the
								// subclass placed in builtJo. A missing label is stored as
								// "Unnamed".
								builtJo.put("label", qrLabel != null ? qrLabel : "Unnamed");
								// Building saving (DB) response
								builtJo
									.put("_id", newId)
									.put("imageUri", qrImage)
									.put("svgUri", qrSvg)
									.put("content", orginalFields)
									.put("_ownerId", ownerId)
									.put("creationDate", Instant.now().toString())
									.put("completed", completed)
									;
								saveDb(vertx, builtJo, saveAr -> {
									if (saveAr.succeeded()) {
										logger.debug("Saved QR field, result: " + saveAr.result().toString());
										// saveDb already answers in response shape
										VertxUtil.reportSuccess(
												saveAr.result(), 
												vertx.getOrCreateContext(), 
												completionHandler);
									} else {
										VertxUtil.reportFailure(saveAr.cause(), vertx.getOrCreateContext(),
												completionHandler);
									}
								});
								
							} else {
								VertxUtil.reportFailure(createAr.cause(), vertx.getOrCreateContext(), completionHandler);
							}
						});
						
					} else {
						// A fixed message is reported here, so the cause of the build failure does
						// not reach the caller.
						VertxUtil.reportFailure("Building new QR index fails", vertx.getOrCreateContext(), completionHandler);
					}
				});
			} else {
				// As with the build failure, only a fixed message is passed on and the generator's
				// cause is dropped.
				VertxUtil.reportFailure("Generating new QR index fails", vertx.getOrCreateContext(), completionHandler);
			}
		});
	}
	
	@Override
	public void completeCreation(
			Vertx vertx, 
			String ownerId,
			JsonObject orginalFields, 
			Handler<AsyncResult<JsonObject>> completionHandler) {
		logger.debug("Complete creating QR image, owerId: " + ownerId + ", QR params: " + orginalFields.toString());
		// Same creation path as create, but the record is stored with completed set to true.
		createInternal(vertx, ownerId, orginalFields, completionHandler, true);
	}

	@Override
	public void readOne(Vertx vertx, String ownerId, String id,
			Handler<AsyncResult<JsonObject>> completionHandler) {
		// Looks the record up by owner and id together. If the DAO answers null, success with null
		// is reported, because toRespFromDb passes null through.
		dao.readOne(vertx, ownerId, id, ar -> {
			if (ar.succeeded()) {
				VertxUtil.reportSuccess(
						toRespFromDb(ar.result()),
						vertx.getOrCreateContext(), 
						completionHandler);
			} else {
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}

	@Override
	public void readAll(Vertx vertx, String ownerId,
			Handler<AsyncResult<JsonArray>> completionHandler) {
		// Each stored record is mapped separately. A null element in the DAO list becomes a null
		// entry in the array.
		dao.readAll(vertx, ownerId, ar -> {
			if (ar.succeeded()) {
				VertxUtil.reportSuccess(
						toRespArrayFromDb(ar.result()),
						vertx.getOrCreateContext(), 
						completionHandler);
			} else {
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}

	@Override
	public void readOneById(Vertx vertx, String id, 
			Handler<AsyncResult<JsonObject>> completionHandler) {
		// Looks up by id alone, without the owner check that readOne applies.
		dao.readOneById(vertx, id, ar->{
			if (ar.succeeded()) {
				VertxUtil.reportSuccess(toRespFromDb(ar.result()), vertx.getOrCreateContext(), completionHandler);
			} else {
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}

	@Override
		public void readOneByExternalResource(Vertx vertx, String externalResource,
				Handler<AsyncResult<JsonObject>> completionHandler) {
			// Same mapping as readOneById, but the lookup key is the external resource value.
			dao.readOneByExternalResource(vertx, externalResource, ar->{
				if (ar.succeeded()) {
					VertxUtil.reportSuccess(toRespFromDb(ar.result()), vertx.getOrCreateContext(), completionHandler);
				} else {
					VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
				}
			});
		}

	
	/**
	 * Draws a fresh id and hands it as a string to the internal creator. The creator answers
	 * completionHandler directly, so its result is not remapped. On failure, only the message text
	 * of the cause is reported.
	 */
	private static void createQrCodeTrial(
			Vertx vertx,
			JsonObject jbFields,
			Handler<AsyncResult<JsonObject>> completionHandler) {
		NEW_QR_CODE_INDEX_GEN.generate(vertx, ar -> {
			if (ar.succeeded()) {
				Long newId = ar.result();
				QrCodeCreator creator = new InternalQrCodeCreator();
				creator.create(vertx, jbFields, String.valueOf(newId), completionHandler);
			} else {
				VertxUtil.reportFailure(ar.cause().getMessage(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}

	/**
	 * Renders the QR image with the Endroid creator, using the record id as a string. The result
	 * is re-reported through VertxUtil on the given context. On failure, only the cause's message
	 * text is passed on, so the original exception type is lost.
	 */
	protected static void createQrCode(
			Vertx vertx,
			Long newQrId,
			JsonObject jbFields,
			Handler<AsyncResult<JsonObject>> completionHandler) {
		QrCodeCreator creator = new EndroidQrCodeCreator();
		creator.create(vertx, jbFields, String.valueOf(newQrId), ar -> {
			if (ar.succeeded()) {
				VertxUtil.reportSuccess(
						ar.result(), 
						vertx.getOrCreateContext(), completionHandler);
			} else {
				VertxUtil.reportFailure(ar.cause().getMessage(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}
	
	/**
	 * Stores the record and answers with the DAO's saved version mapped through toRespFromDb.
	 * _ownerId and completed are therefore absent from what create returns.
	 */
	protected void saveDb(
			Vertx vertx,
			JsonObject qrCode,
			Handler<AsyncResult<JsonObject>> completionHandler)
	{
		dao.create(vertx, qrCode, ar -> {
			if (ar.succeeded()) {
				VertxUtil.reportSuccess(toRespFromDb(ar.result()), vertx.getOrCreateContext(), completionHandler);
			} else {
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}
	
	@Override
	public void scan(Vertx vertx, String subWebPageId, Handler<AsyncResult<JsonObject>> completionHandler) {
		// A missing record or a record without content both fail with "Not Found". Otherwise a
		// reduced object is built and mapped. For example, {_id: 7, shortenUrl: null, content:
		// {dynamicType: "x"}} becomes {id: 7, dynamicType: "x"}, because the null shortenUrl is
		// dropped.
		dao.readOneBySubWebPage(vertx, subWebPageId, ar -> {
			if (ar.succeeded()) {
				JsonObject jo = ar.result();
				if (jo == null) {
					VertxUtil.reportFailure("Not Found", vertx.getOrCreateContext(), completionHandler);
				} else {
					Long id = jo.getLong("_id");
					JsonObject contentJo =jo.getJsonObject("content"); 
					String shortendUrl = jo.getString("shortenUrl");
					if (contentJo == null) {
						VertxUtil.reportFailure("Not Found", vertx.getOrCreateContext(), completionHandler);
					} else {
						JsonObject respJo = new JsonObject();
						respJo.put("_id", id);
						respJo.put("shortenUrl", shortendUrl);
						respJo.put("dynamicType", contentJo.getString("dynamicType"));
						// webdata and backUrl are read from content, not from the top level of the
						// record, and are added only when present.
						JsonObject wdJo = contentJo.getJsonObject("webdata");
						if (wdJo != null) {
							respJo.put("webdata", wdJo);
						}
						String backUrl = contentJo.getString("backUrl") ;
						if (backUrl != null) {
							respJo.put("backUrl", backUrl);
						}
						VertxUtil.reportSuccess(toRespFromDb(respJo), vertx.getOrCreateContext(), completionHandler);
					}
				}
			} else {
				VertxUtil.reportFailure(ar.cause(), vertx.getOrCreateContext(), completionHandler);
			}
		});
	}
	
	/**
	 * Subclasses deliver the base record for a new id. The create chain then adds id, URIs,
	 * content, owner, date and completed to it. A failure here reaches the caller only as a fixed
	 * message.
	 */
	protected abstract void buildCreateQrCode(
			Vertx vertx,
			Long newId,  
			JsonObject orginalFields,
			Handler<AsyncResult<JsonObject>> completionHandler
			);
	
	@Override
	public void click(Vertx vertx, Long id, Long clicks, Handler<AsyncResult<Object>> completionHandler) {
		// Sends a single-field change {clicks: value} to dao.update. The handler gets the DAO's
		// result as is, without toRespFromDb.
		JsonObject updateJo = new JsonObject().put("clicks", clicks);
		logger.debug("Click JsonObject to be updated: " + updateJo.toString());
		dao.update(vertx, id, updateJo, completionHandler);
	}
	
	/**
	 * Allow-list from DB names to response names. Null values and any field not listed are
	 * dropped, so _ownerId and completed never reach the caller. Only _id becomes id and clicks
	 * becomes numberOfScan; the rest keep their names. No record maps to null.
	 */
	private static JsonObject toRespFromDb(JsonObject joDb) {
		if (joDb == null) {
			return null;
		}
		JsonObject jb = new JsonObject();
		for (String fieldName : joDb.fieldNames()) {
			Object value = joDb.getValue(fieldName);
			if (value == null) {
				continue;
			}
			String mappedFieldname = null; 
			switch (fieldName) {
			case "_id":
				mappedFieldname = "id";
				break;
			case "dynamic":
				mappedFieldname = "dynamic";
				break;
			case "publicUrl":
				mappedFieldname = "publicUrl";
				break;
			case "shortenUrl":
				mappedFieldname = "shortenUrl";
				break;
			case "creationDate":
				mappedFieldname = "creationDate";
				break;
			case "imageUri":
				mappedFieldname = "imageUri";
				break;
			case "svgUri":
				mappedFieldname = "svgUri";
				break;
			case "label":
				mappedFieldname = "label";
				break;
			case "dynamicType":
				mappedFieldname = "dynamicType";
				break;
			case "clicks":
				mappedFieldname = "numberOfScan";
				break;
			case "backUrl":
				mappedFieldname = "backUrl";
				break;
			case "shortenAnalyticUrl":
				mappedFieldname = "shortenAnalyticUrl";
				break;
			case "content":
				mappedFieldname = "content";
				break;
			case "webdata":
				mappedFieldname = "webdata";
				break;
			default:
				continue;
			}
			jb.put(mappedFieldname, value);
		}
		return jb;
	}
	
	private JsonArray toRespArrayFromDb(List<JsonObject> result) {
		JsonArray res = new JsonArray();
		for (JsonObject joDb : result) {
			res.add(toRespFromDb(joDb));
		}
		return res;
	}
	
	/**
	 * Reverse mapping that accepts only id, dynamic and ownerId, renaming them to _id, dynamic and
	 * _ownerId. Any other field throws a RuntimeException. Unlike toRespFromDb, null values are
	 * kept. For example, {id: 5, ownerId: "a"} becomes {_id: 5, _ownerId: "a"}.
	 */
	private static JsonObject toDbFromResq(JsonObject joResq) {
		JsonObject jb = new JsonObject();
		for (String fieldName : joResq.fieldNames()) {
			Object value = joResq.getValue(fieldName);
			String mappedFieldname = null; 
			switch (fieldName) {
			case "id":
				mappedFieldname = "_id";
				break;
			case "dynamic":
				mappedFieldname = "dynamic";
				break;
			case "ownerId":
				mappedFieldname = "_ownerId";
				break;
			default:
				throw new RuntimeException("Unsupported field " + fieldName);
			}
			jb.put(mappedFieldname, value);
		}
		return jb;
	}

	protected boolean isDynamic(JsonObject orginalFields) {
		// The field is read as a string. Boolean.valueOf gives true only for "true" in any letter
		// case, and a missing field yields null and so false.
		String dyn = orginalFields.getString("dynamic");
		if (Boolean.valueOf(dyn)) {
			return true;
		}
		return false;
	}
}
