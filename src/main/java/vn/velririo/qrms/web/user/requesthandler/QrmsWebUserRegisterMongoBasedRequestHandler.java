/*
 * Registers a user on POST /register. Request parameters come from buildParams, and username,
 * password and email must all be present. The username and password are then stored through the
 * injected MongoAuth with the single role role:user. Insertion is asynchronous, so the reply is
 * written from its callback rather than when toHandle returns.
 */
package vn.velririo.qrms.web.user.requesthandler;

import io.vertx.ext.auth.mongo.MongoAuth;
import io.vertx.ext.web.RoutingContext;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import vn.velririo.http.annotation.DvRoute;
import vn.velririo.http.annotation.StatusCode;
import vn.velririo.http.vertx.requesthandler.AbstractHttpServerRequestCustomHandler;

@DvRoute(route = "/register", method = "POST")
@StatusCode(ok = "200", bad = "400")
public class QrmsWebUserRegisterMongoBasedRequestHandler<T extends RoutingContext>
    extends AbstractHttpServerRequestCustomHandler<T> {
  private final MongoAuth mongoAuth;

  public QrmsWebUserRegisterMongoBasedRequestHandler(final MongoAuth mongoAuth) {
    this.mongoAuth = mongoAuth;
  }

  @Override
  protected void toHandle(T context) throws Exception {
    final Map<String, Object> params = this.buildParams(context);
    final String username = (String) params.get("username");
    // A missing field makes requireNonNull throw NullPointerException, which leaves toHandle
    // before anything is inserted.
    Objects.requireNonNull(username);
    final String password = (String) params.get("password");
    Objects.requireNonNull(password);
    final String email = (String) params.get("email");
    Objects.requireNonNull(email);
    // The null argument stores the user with no permissions.
    this.mongoAuth.insertUser(username, password, Arrays.asList("role:user"), null, result -> {
      // A stored user is sent to /login; a failed insertion answers its cause.
      if (result.succeeded()) {
        doRedirect(context, "/login");
      } else {
        responseNok(context, result.cause().getMessage());
      }
    });
  }
}
