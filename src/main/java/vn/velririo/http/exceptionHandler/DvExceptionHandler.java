package vn.velririo.http.exceptionHandler;

/** This class handle a exception occurred in the HTTP request handler. */
public interface DvExceptionHandler {
  
  /**
   * Called with the exception that occurred; nothing is returned to the caller.
   */
  void handle(Exception e);
}
