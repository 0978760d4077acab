package vn.velririo.http.deployer;

/**
 * This class represents a deployer that carries out deploys the application and module to execution environments
 * 
 */
public class AppDeployer<T> implements Deployer<T> {
  
  
  private Deployer<T> m_subDeployer = null;

  /**
   * Both deploy and undeploy are passed unchanged to this deployer, so it must not be null.
   */
  public AppDeployer(Deployer<T> subDeployer) {
    m_subDeployer = subDeployer;
  }
  
  public void deploy(T t) {
	  m_subDeployer.deploy(t);
  }

  public void undeploy(T t) {
	  m_subDeployer.undeploy(t);
  }

}
