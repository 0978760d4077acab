/*
 * Declares a runtime-retained, type-level annotation carrying a route string, an optional method
 * (empty by default) and a static-handler flag.
 */
package vn.velririo.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Route {
    String route();
    String method() default "";
    boolean staticHandler() default false;
}
