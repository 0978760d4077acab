/*
 * Runtime-retained type annotation carrying a route string and a method string, which reflection
 * can read while the program runs.
 */
package vn.velririo.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This class is for defining a router
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DvRoute {  
  
  String route() default "";  
  String method() default "";
}
