/*
 * Describes one message-based service: its name, compatible versions, address within its
 * container, consumed and produced event names, and an up call that starts it.
 */
package vn.velririo.microservices.messagebased;

import java.util.Set;

//service=example:instance=1

public interface Service<P>{
	String getService(); // example
	
	Set<String> getCompatibleVersions(); // 12.1.1, 12.1.2
	
	Set<ServiceVersion> getServiceVersions(); // example, 12.1.1, example, 12.1.2
	
	String getDescription();
	
	String getAddress(); // domain=Velririo:instance=1,service=example:instance=1
	
	Set<String> getConsumeEvents();
	
	Set<String> getProduceEvents();
	
	void up();
}
