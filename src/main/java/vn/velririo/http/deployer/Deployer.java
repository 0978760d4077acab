package vn.velririo.http.deployer;

/**
 * This class is representative of the deployer of application
 * 
 */
public interface Deployer<C> {

  /**
   * Called with the context to deploy into; undeploy takes the same context type.
   */
  void deploy(C context);
  void undeploy(C context);
}
