/*
 * Contract for hashing a password for a user, reading that user's stored password and nullable
 * salt, and setting the external salt and salt style.
 */
package io.vertx.ext.auth.mongo;

import io.vertx.codegen.annotations.Nullable;
import io.vertx.codegen.annotations.VertxGen;
import io.vertx.ext.auth.User;

@VertxGen
public interface HashStrategy {

  String computeHash(String password, User user);

  String getStoredPwd(User user);

  @Nullable
  String getSalt(User user);

  void setExternalSalt(String externalSalt);

  void setSaltStyle(HashSaltStyle saltStyle);

  HashSaltStyle getSaltStyle();
}
