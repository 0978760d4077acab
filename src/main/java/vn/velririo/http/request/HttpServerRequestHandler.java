package vn.velririo.http.request;

/**
 * Handling HTTP request 
 * Also cover the need of route definition
 * Each {@link HttpServerRequestHandler} implement should have a {@link vn.velririo.http.annotation.DvRoute} annotation
 */
public interface HttpServerRequestHandler {

}
