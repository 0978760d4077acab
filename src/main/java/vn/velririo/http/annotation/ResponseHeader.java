package vn.velririo.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This class is annontation for creating HTTP response's header
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResponseHeader {

  /**
   * Neither attribute has a default, so every use must set both name and value.
   */
  String name();
  String value();  
}
