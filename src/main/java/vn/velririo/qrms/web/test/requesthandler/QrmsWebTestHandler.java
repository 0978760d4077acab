/*
 * Serves GET /test by checking whether the routing context carries an authenticated user: if it
 * does, the principal's _id is logged and the ok response is sent, otherwise the not-ok response
 * is sent.
 */
package vn.velririo.qrms.web.test.requesthandler;

import io.vertx.ext.auth.User;
import io.vertx.ext.web.RoutingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.StatusCode;
import vn.velririo.http.vertx.requesthandler.AbstractHttpServerRequestCustomHandler;

@DvRoute(route = "/test", method = "GET")
@StatusCode(ok = "200", bad = "400")
public class QrmsWebTestHandler<T extends RoutingContext> extends AbstractHttpServerRequestCustomHandler<T> {
  private static final Logger logger = LoggerFactory.getLogger(QrmsWebTestHandler.class);

  @Override
  protected void toHandle(T context) throws Exception {
    User user = context.user();
    // A null user means no authentication step set one for this request, so no principal exists to
    // read.
    if (user != null) {
      final String userId = user.principal().getString("_id");
      logger.info("Test:userId:" + userId);
      responseOk(context);
    } else {
      responseNok(context);
    }
  }
}
