/*
 * Checks how a service container gives hierarchical addresses to itself and its services, builds a
 * map from service name to version to address and a set of ServiceVersion pairs, and starts
 * through the callback passed to its constructor.
 */
package vn.velririo.microservices.messagebased;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ServiceRegistryTest {

	/**
	 * The second argument "1" appears as the instance in the address checked below; the versions
	 * go into a set, so a repeated version collapses.
	 */
	private static Service<String> service(String name, String parent, String... versions) {
		return new ServiceImpl<String>(name, "1", name, "a service", new HashSet<>(Arrays.asList(versions)), parent,
				(platform, target) -> { }, "platform");
	}

	@Test
	public void theContainerMapsEachNameAndVersionToTheServiceAddress() {
		String parent = "domain=apiGateway:instance=1";
		Service<String> create = service("createQR", parent, "1", "2");
		Service<String> scan = service("scanQR", parent, "1");
		AtomicReference<Object> started = new AtomicReference<>();
		ServiceContainer<String> container = new ServiceContainerImpl<String>("apiGateway", "1", "gateway", null,
				(platform, target) -> started.set(target), "platform", create).registerService(scan);

		// A service address is its parent address, a comma, then service=name:instance=1.
		assertEquals("domain=apiGateway:instance=1,service=createQR:instance=1", create.getAddress());
		// With a null parent the container's address is just domain=name:instance=version, which
		// here equals the string the services were given as parent.
		assertEquals(parent, container.getAddress());
		Map<String, Map<String, String>> map = container.getServiceToAddressMap();
		// Every version of a service maps to the same address, so createQR has two entries
		// pointing at one service.
		assertEquals(create.getAddress(), map.get("createQR").get("1"));
		assertEquals(create.getAddress(), map.get("createQR").get("2"));
		assertEquals(scan.getAddress(), map.get("scanQR").get("1"));
		// ServiceVersion compares by name and version, so the set comparison ignores order and
		// instance identity.
		assertEquals(new HashSet<>(Arrays.asList(new ServiceVersion("createQR", "1"), new ServiceVersion("createQR", "2"),
				new ServiceVersion("scanQR", "1"))), container.getServiceVersions());

		// up() passes the container itself as the target of the start callback.
		container.up();
		assertSame(container, started.get());
	}

	@Test
	public void aContainerUnderAParentIsAddressedBelowIt() {
		ServiceContainer<String> container = new ServiceContainerImpl<String>("child", "2", "child", "domain=root:instance=1",
				(platform, target) -> { }, "platform");
		// A non-null parent comes first, then a comma and the container's own
		// domain=child:instance=2.
		assertEquals("domain=root:instance=1,domain=child:instance=2", container.getAddress());
	}
}
