package vn.velririo.microservices.messagebased;

import java.util.Objects;

/**
 * A service name with one of its versions. Equal name and version make equal instances, so a set
 * keeps each pair once.
 */
public final class ServiceVersion {
	private final String name;
	private final String version;
	
	public ServiceVersion(String name, String version) {
		this.name = name;
		this.version = version;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getVersion() {
		return this.version;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ServiceVersion)) {
			return false;
		}
		ServiceVersion other = (ServiceVersion) o;
		return Objects.equals(name, other.name) && Objects.equals(version, other.version);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, version);
	}

	@Override
	public String toString() {
		return "ServiceVersion [name=" + name + ", version=" + version + "]";
	}
}
