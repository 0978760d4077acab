/*
 * Builds a container address from name and instance, optionally behind a parent address, then
 * registers each service passed to the constructor. Registration merges a service's versions and
 * event names into the container's own sets. It also records service name, then version, then
 * address in a nested map. up hands the platform and the container itself to the execute point.
 * The getters return the live sets and map held in the fields.
 */
package vn.velririo.microservices.messagebased;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceContainerImpl<P> implements ServiceContainer<P>{
	
	private Logger logger = LoggerFactory.getLogger(ServiceContainerImpl.class);
	
	private static final String ID_FORMAT = "domain=%s:instance=%s";
	private static final String ADDRESS_FORMAT = "%s,%s";
	
	private final String id;
	private final String name;
	private final String instance;
	private final Set<String> consumeEvents = new HashSet<>();
	private final Set<String> produceEvents = new HashSet<>();
	private final String description;
	private final String address;
	private final String parentAddress;
	private final Set<ServiceVersion> serviceVersions = new HashSet<>();
	private final P platform;
	private final ExecutePoint<P, ServiceContainer<P>> exePoint;
	/**
	 * Example: service "example" with versions 12.1.1 and 12.1.2 at address A gives {"example":
	 * {"12.1.1": A, "12.1.2": A}}.
	 */
	private final Map<String, Map<String, String>> serviceToAddressMap = new HashMap<>();
	
	/**
	 * The varargs parameter uses the raw Service type, hence the suppressed warning.
	 */
	@SuppressWarnings("rawtypes")
	public ServiceContainerImpl(String name, String instance, String description, String parentAddress, ExecutePoint<P, ServiceContainer<P>> exePoint, P platform, Service... services){
		this.name = name;
		this.instance = instance;
		this.description = description;
		this.parentAddress = parentAddress;
		this.exePoint = exePoint;
		this.platform = platform;
		
		// Example: name "Velririo", instance "1" gives "domain=Velririo:instance=1"; with parent "p"
		// the address becomes "p,domain=Velririo:instance=1".
		id = String.format(ID_FORMAT, this.name, this.instance);
		
		if(this.parentAddress != null){
			address = String.format(ADDRESS_FORMAT, this.parentAddress, this.id);
		}else{
			address = this.id;
		}
		// A null varargs array registers nothing.
		if(services != null){
			for (Service service : services) {
				registerService(service);
			}
		}
	}
	
	@Override
	public String getDescription() {	
		return this.description;
	}

	@Override
	public String getAddress() {
		return this.address;
	}

	@Override
	public Set<String> getConsumeEvents() {
		
		return this.consumeEvents;
	}

	@Override
	public Set<String> getProduceEvents() {
		
		return this.produceEvents;
	}

	@Override
	public ServiceContainer<P> registerService(Service<P> service) {
		
		this.serviceVersions.addAll(service.getServiceVersions());
		this.consumeEvents.addAll(service.getConsumeEvents());
		this.produceEvents.addAll(service.getProduceEvents());
		for (ServiceVersion sv : service.getServiceVersions()) {
			// The inner map is created the first time a service name is seen. A later service with
			// the same name and version replaces the stored address.
			Map<String, String> versionAddressMap = this.serviceToAddressMap.computeIfAbsent(sv.getName(), k -> new HashMap<>());
			versionAddressMap.put(sv.getVersion(), service.getAddress());
			// Logged once per version of the service, not once per service.
			logger.info("Register microservice:"+service.toString());
		}
		// Returns the container so registrations can be chained.
		return this;
	}

	@Override
	public Set<ServiceVersion> getServiceVersions() {
		return this.serviceVersions;
	}

	@Override
	public void up() {
		this.exePoint.start(this.platform, this);
	}

	@Override
	public Map<String, Map<String, String>> getServiceToAddressMap() {
		
		return serviceToAddressMap;
	}
}
