/*
 * Describes one service. Its id "service=name:instance=i" is appended to the parent address. The
 * constructor copies the given version and event sets into its own sets, so a null set leaves that
 * set empty. Each compatible version becomes a ServiceVersion paired with the name field, not the
 * service field. up passes the platform and this service to the execute point. The getters return
 * the internal sets held in the fields.
 */
package vn.velririo.microservices.messagebased;

import java.util.HashSet;
import java.util.Set;

public final  class ServiceImpl<P> implements Service<P>{
	
	private static final String ID_FORMAT = "service=%s:instance=%s";
	private static final String ADDRESS_FORMAT = "%s,%s";
	
	private final String id;
	private final String name;
	private final String instance;
	private final String service;
	private final Set<String> consumeEvents = new HashSet<>();
	private final Set<String> produceEvents = new HashSet<>();
	private final Set<String> compVersion = new HashSet<>();
	private final Set<ServiceVersion> serviceVersions = new HashSet<>();
	private final String description;
	private final String address;
	private final String parentAddress;
	private final P platform;
	private final ExecutePoint<P, Service> exePoint;
	
	public ServiceImpl(String name, String instance, String service, String description, Set<String> compVersion, String parentAddress, ExecutePoint<P, Service> entryPoint, P platform){
		// This shorter form leaves both event sets empty. Note that description and compVersion
		// appear in a different order here than in the full constructor.
		this(name, instance, service, null, null, compVersion, description, parentAddress, entryPoint, platform);
	}
	
	public ServiceImpl(String name, String instance, String service, Set<String> consumeEvents, Set<String> produceEvents, Set<String> compVersion, String description, String parentAddress, ExecutePoint<P, Service> entryPoint, P platform){
		this.name = name;
		this.instance = instance;
		this.service = service;
		if(compVersion != null)
			this.compVersion.addAll(compVersion);
		if(consumeEvents != null)
			this.consumeEvents.addAll(consumeEvents);
		if(produceEvents != null)
			this.produceEvents.addAll(produceEvents);
		this.description = description;
		this.parentAddress = parentAddress;
		this.exePoint = entryPoint;
		this.platform = platform;
		this.id = String.format(ID_FORMAT, this.name, this.instance);
		// Example: parent "domain=Velririo:instance=1" gives
		// "domain=Velririo:instance=1,service=example:instance=1".
		this.address = String.format(ADDRESS_FORMAT, this.parentAddress, this.id);
		// Example: name "example" with versions {"12.1.1", "12.1.2"} adds two entries, (example,
		// 12.1.1) and (example, 12.1.2).
		for (String v : this.compVersion) {
			this.serviceVersions.add(new ServiceVersion(this.name, v));
		}
	}
	
	@Override
	public String getService(){
		return this.service;
	}
	
	@Override
	public Set<String> getCompatibleVersions(){
		return this.compVersion;
	}
	
	@Override
	public String getDescription(){
		return this.description;
	}
	
	@Override
	public String getAddress(){
		return this.address;
	}
	
	@Override
	public void up() {
		this.exePoint.start(this.platform, this);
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
	public Set<ServiceVersion> getServiceVersions() {
		
		return this.serviceVersions;
	}

	@Override
	public String toString() {
		// The container logs this text when it registers the service.
		return "ServiceImpl [id=" + id + ", name=" + name + ", instance=" + instance + ", service=" + service
				+ ", consumeEvents=" + consumeEvents + ", produceEvents=" + produceEvents + ", compVersion="
				+ compVersion + ", serviceVersions=" + serviceVersions + ", description=" + description
				+ ", address=" + address + ", parentAddress=" + parentAddress + ", platform=" + platform
				+ ", exePoint=" + exePoint + "]";
	}
}
