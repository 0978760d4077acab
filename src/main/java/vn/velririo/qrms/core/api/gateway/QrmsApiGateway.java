/*
 * Sets up a Vert.x event-bus API gateway with four versioned request handlers over a QR code
 * management service: create or complete creation, scan, lookup by owner, and click counting. Each
 * handler is wrapped in a service whose callback registers a consumer at the service's address,
 * turns the JSON request into a management call, and replies with either the request id plus
 * succeeded=true or a response built by QrmsApiGenericErrorResponseFactory. The services are
 * brought up and registered with a container. The container's own consumer routes each request by
 * its service and version fields to the matching service address and relays that service's reply
 * to the caller.
 */
package vn.velririo.qrms.core.api.gateway;

import io.vertx.core.Vertx;
import io.vertx.core.eventbus.EventBus;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vn.velririo.microservices.messagebased.ExecutePoint;
import vn.velririo.microservices.messagebased.Service;
import vn.velririo.microservices.messagebased.ServiceContainer;
import vn.velririo.microservices.messagebased.ServiceContainerImpl;
import vn.velririo.microservices.messagebased.ServiceImpl;
import vn.velririo.qrms.core.api.response.QrmsApiGenericErrorResponseFactory;
import vn.velririo.qrms.core.qrmanagement.service.QrCodeManagementService;
import vn.velririo.qrms.core.qrmanagement.service.QrCodeManagementServiceImpl;

public class QrmsApiGateway {
	/**
	 * Assigned last in the constructor, after all four services are registered;
	 * getApiGatewayAddress reads its address, which is where callers send requests to be routed.
	 */
	private final ServiceContainer container;
	private Logger logger = LoggerFactory.getLogger(QrmsApiGateway.class);

	public String getApiGatewayAddress() {
		return container.getAddress();
	}

	public QrmsApiGateway(Vertx vertx) {
		// One management service object is shared by all four handlers.
		QrCodeManagementService qrCodeManagementService = new QrCodeManagementServiceImpl();
		Service<Vertx> createQrService_v1 = new ServiceImpl<Vertx>("createQR", "1", "createQR",
				"Create QR service",
				new HashSet<String>(Arrays.asList("1")), "domain=apiGateway:instance=1",
				(platform, instance) -> {
					EventBus eb = platform.eventBus();
					eb.consumer(instance.getAddress(), msg -> {
						JsonObject jo = (JsonObject) msg.body();
						// Request shape: id is echoed in every reply, ownerId names the owner, and
						// param carries the operation's arguments.
						String reqId = jo.getString("id");
						String owerId = jo.getString("ownerId");
						JsonObject joParam = jo.getJsonObject("param");
						// completed is read as a string; only a case-insensitive "true" routes to
						// completeCreation, so "false", "yes" or an absent value start a new
						// creation instead.
						String completed = joParam.getString("completed");
						if (completed != null && Boolean.valueOf(completed)) {
							qrCodeManagementService.completeCreation(vertx, owerId, joParam, ar -> {
								if (ar.succeeded()) {
									JsonObject result = ar.result();
									msg.reply(
											new JsonObject().put("id", reqId).put("succeeded", true).put("param", result));
								} else {
									// Failures reply with the cause's message when there is one,
									// falling back to "Generic Error".
									String message = ar.cause() != null && ar.cause().getMessage() != null
											? ar.cause().getMessage()
											: "Generic Error";
									msg.reply(QrmsApiGenericErrorResponseFactory.createResponse(reqId, message));
								}
							});
						} else {
							qrCodeManagementService.create(vertx, owerId, joParam, ar -> {
								if (ar.succeeded()) {
									JsonObject result = ar.result();
									msg.reply(
											new JsonObject().put("id", reqId).put("succeeded", true).put("param", result));
								} else {
									String message = ar.cause() != null && ar.cause().getMessage() != null
											? ar.cause().getMessage()
											: "Generic Error";
									msg.reply(QrmsApiGenericErrorResponseFactory.createResponse(reqId, message));
								}
							});
						}
					});
				}, vertx);

		Service<Vertx> scanQrService_v1 = new ServiceImpl<Vertx>("scanQR", "1", "scanQR",
				"Scan QR service",
				new HashSet<String>(Arrays.asList("1")), "domain=apiGateway:instance=1",
				(platform, instance) -> {
					EventBus eb = platform.eventBus();
					eb.consumer(instance.getAddress(), msg -> {
						JsonObject jo = (JsonObject) msg.body();
						String reqId = jo.getString("id");
						JsonObject joParam = jo.getJsonObject("param");
						String subWebPageId = joParam.getString("subWebPageId");
						qrCodeManagementService.scan(vertx, subWebPageId, ar -> {
							if (ar.succeeded()) {
								JsonObject result = ar.result();
								msg.reply(
										new JsonObject().put("id", reqId).put("succeeded", true).put("param", result));
							} else {
								// Any scan failure is reported as "Not Found", whatever its cause.
								msg.reply(QrmsApiGenericErrorResponseFactory.createResponse(reqId, "Not Found"));
							}
						});
					});
				}, vertx);

		Service<Vertx> lookupQrService_v1 = new ServiceImpl<Vertx>("lookupQR", "1", "lookupQR",
				"Lookup QR service",
				new HashSet<String>(Arrays.asList("1")), "domain=apiGateway:instance=1",
				(platform, instance) -> {
					EventBus eb = platform.eventBus();
					eb.consumer(instance.getAddress(), msg -> {
						JsonObject jo = (JsonObject) msg.body();
						String reqId = jo.getString("id");
						// Unlike the other handlers, lookup reads only top-level fields and
						// ignores param.
						String ownerId = jo.getString("ownerId");
						qrCodeManagementService.readAll(vertx, ownerId, ar -> {
							if (ar.succeeded()) {
								JsonArray result = ar.result();
								msg.reply(
										new JsonObject().put("id", reqId).put("succeeded", true).put("param", result.toString()));
							} else {
								msg.reply(QrmsApiGenericErrorResponseFactory.createResponse(reqId, "Not Found"));
							}
						});
					});
				}, vertx);

		Service<Vertx> newClickQrService_v1 = new ServiceImpl<Vertx>("newClickQR", "1",
				"newClickQR", "New Click QR service", new HashSet<String>(Arrays.asList("1")),
				"domain=apiGateway:instance=1", (platform, instance) -> {
					EventBus eb = platform.eventBus();
					eb.consumer(instance.getAddress(), msg -> {
						JsonObject jo = (JsonObject) msg.body();
						String reqId = jo.getString("id");
						JsonObject joParam = jo.getJsonObject("param");
						// id and clicks come from param as numbers; the success reply carries no
						// param, only the request id and the succeeded flag.
						Long qrId = joParam.getLong("id");
						Long clicks = joParam.getLong("clicks");

						qrCodeManagementService.click(vertx, qrId, clicks, ar -> {
							if (ar.succeeded()) {
								msg.reply(
										new JsonObject().put("id", reqId).put("succeeded", true));
							} else {
								// Failures are logged with their cause when present, but the
								// caller only ever sees "Not Found".
								if (ar.cause() != null) {
									logger.error("newClickQR call fails ", ar.cause());
								} else {
									logger.error("newClickQR call fails");
								}
								msg.reply(QrmsApiGenericErrorResponseFactory.createResponse(reqId, "Not Found"));
							}
						});
					});
				}, vertx);

		// Each service is brought up before it is registered with the container, and the container
		// is brought up only after all four are registered.
		createQrService_v1.up();
		scanQrService_v1.up();
		lookupQrService_v1.up();
		newClickQrService_v1.up();

		this.container = new ServiceContainerImpl<Vertx>("apiGateway", "1", "QRMS API Gateway ",
				null, new ApiGatewayExecutePoint<Vertx, ServiceContainer<Vertx>>(), vertx, null)
						.registerService(createQrService_v1).registerService(scanQrService_v1)
						.registerService(lookupQrService_v1).registerService(newClickQrService_v1);
		container.up();
	}

	/**
	 * Routing entry point for the container: its consumer listens at the container address and
	 * forwards each request to a registered service.
	 */
	private class ApiGatewayExecutePoint<P extends Vertx, T extends ServiceContainer<Vertx>>
			implements ExecutePoint<P, T> {
		@Override
		public void start(P platform, T instance) {
			EventBus eb = platform.eventBus();
			eb.consumer(instance.getAddress(), msg -> {

				JsonObject jo = (JsonObject) msg.body();
				String id = jo.getString("id");
				String ver = jo.getString("version");
				String service = jo.getString("service");
				// The container's map goes from the request's service value to a map of version to
				// address; e.g. a request naming a known service with version "2" when only "1" is
				// mapped gets "Version unavailable".
				Map<String, String> versionMap = instance.getServiceToAddressMap().get(service);
				if (versionMap == null) {
					msg.reply(QrmsApiGenericErrorResponseFactory.createResponse(id, "Service unavailable"));

				} else {
					String address = versionMap.get(ver);
					if (address == null) {
						msg.reply(QrmsApiGenericErrorResponseFactory.createResponse(id, "Version unavailable"));

					} else {
						// The request object is forwarded unchanged, so the target service sees
						// the same id and param; a failed send, such as a reply timeout, becomes
						// an error response with the cause's message or "Generic Error".
						eb.send(address, jo, ar -> {
							if (ar.succeeded()) {
								Message<Object> re = ar.result();
								msg.reply(re.body());
							} else {
								if (ar.cause() != null) {
									msg.reply(QrmsApiGenericErrorResponseFactory.createResponse(id,
											ar.cause().getMessage()));
								} else {
									msg.reply(QrmsApiGenericErrorResponseFactory.createResponse(id, "Generic Error"));
								}
							}
						});
					}
				}
			});
		}
	}
}
