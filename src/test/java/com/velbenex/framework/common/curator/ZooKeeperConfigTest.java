/*
 * Checks that ZooKeeperConfig.getConfig returns a node's exact bytes and throws a RuntimeException
 * naming the path when the node is missing.
 */
package com.velbenex.framework.common.curator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.zookeeper.CreateMode;
import org.junit.Test;

public class ZooKeeperConfigTest {

	@Test
	public void getConfigGivesTheNodesBytesAndThrowsForAMissingNode() throws Exception {
		String path = "/fw-test/config-" + UUID.randomUUID();
		byte[] data = "timeout=30".getBytes(StandardCharsets.UTF_8);
		// The ephemeral node vanishes when the client session ends, and the UUID path keeps runs
		// apart.
		ZooKeeperFactory.get().create().creatingParentsIfNeeded().withMode(CreateMode.EPHEMERAL).forPath(path, data);

		assertArrayEquals(data, new ZooKeeperConfig().getConfig(path));
		try {
			new ZooKeeperConfig().getConfig(path + "-missing");
			fail("a missing node must throw");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains(path + "-missing"));
		}
	}
}
