package vn.velririo.qrms.core.qrmanagement.service.dynamics;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;

import vn.velririo.qrms.core.qrmanagement.dao.QrIndexDao;

/**
 * Takes the next id from the index kept in the database.
 */
public class DbNewQrCodeIndexGenerator implements NewQrCodeIndexGenerator {
	private final QrIndexDao dao = new QrIndexDao();

	@Override
	public void generate(Vertx vertx, Handler<AsyncResult<Long>> completionHandler) {
		dao.readThenIncrease(vertx, completionHandler);
	}
}
