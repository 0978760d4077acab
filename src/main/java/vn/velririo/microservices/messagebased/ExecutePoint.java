/*
 * Callback that starts a target object on a given platform.
 */
package vn.velririo.microservices.messagebased;

@FunctionalInterface  
public interface ExecutePoint<P, T> {
	void start(P platform, T target);
}
