/*
 * Groups services under one address, merging their versions and event names and mapping each
 * service name and version to an address.
 */
package vn.velririo.microservices.messagebased;

import java.util.Map;
import java.util.Set;

public interface ServiceContainer<P>{
	String getDescription();
	
	String getAddress(); // domain=Velririo:instance=1
	
	Set<String> getConsumeEvents();
	
	Set<String> getProduceEvents();
	
	ServiceContainer<P> registerService(Service<P> service);
	
	Set<ServiceVersion> getServiceVersions();
	
	Map<String, Map<String, String>> getServiceToAddressMap();
	
	void up();
}
