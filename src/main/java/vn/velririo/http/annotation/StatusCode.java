package vn.velririo.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This class is for defining status code of response
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StatusCode {  
  
  /**
   * Codes are given as strings; an unset attribute defaults to an empty string.
   */
  String bad() default "";
  String ok() default "";
}
