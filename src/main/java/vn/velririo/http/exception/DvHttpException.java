package vn.velririo.http.exception;

/**
 * This class is representative for all exception in the HTTP request handler
 * 
 */
public class DvHttpException extends Exception {

  /**
   * A fixed serial version keeps serialized forms of this exception compatible.
   */
  private static final long serialVersionUID = -3588128942236009094L;
  
  public DvHttpException() {
    super();
  }

  public DvHttpException(String msg) {
    super(msg);
  }
}
