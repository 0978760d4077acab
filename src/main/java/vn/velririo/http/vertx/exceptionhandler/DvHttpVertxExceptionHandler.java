package vn.velririo.http.vertx.exceptionhandler;

import org.slf4j.Logger;

import vn.velririo.http.exception.DvHttpException;
import vn.velririo.http.exceptionHandler.DvExceptionHandler;

/**
 * For other framework, can extend or implement
 * from {@link DvExceptionHandler}
 */
public class DvHttpVertxExceptionHandler implements DvExceptionHandler{
	
	private Logger logger;
	
	/**
	 * Construct with backed {@link Logger}
	 * @param logger backed logger
	 */
	public DvHttpVertxExceptionHandler(Logger logger) {
		this.logger = logger;
	}

	@Override
	public void handle(Exception e) {
		// At debug level every exception is logged, DvHttpException included. Otherwise
		// DvHttpException is dropped and all others go to info.
		if(logger.isDebugEnabled()) {
			logger.debug("The handler faces one exception", e);
		}else{
			/* Ignore the {@link DvHttpException} */
			if(!(e instanceof DvHttpException)) {
				logger.info("The handler faces one exception", e);
			}
		}
	}

}
