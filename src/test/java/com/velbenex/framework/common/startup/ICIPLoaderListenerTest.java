/*
 * Starts the framework the way a servlet container would. A web context from framework-test.xml is
 * refreshed against a mock servlet context and stored as the root before the listener initializes.
 * It then checks the caches, the index and the bean lookup, and that the consumers joined their
 * group. Three messages go to the slow handler's topic, and contextDestroyed runs once the first
 * has been handled. Afterwards the cache manager instance is gone, all three messages saw the
 * cached SYSTEM_ID, and the group is empty.
 */
package com.velbenex.framework.common.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.velbenex.framework.common.ApplicationContextUtil;
import com.velbenex.framework.common.cache.CacheManagerFactory;
import com.velbenex.framework.common.cache.configuration.IndexConfigLoader;
import com.velbenex.framework.common.cache.util.CacheUtil;
import com.velbenex.framework.common.curator.ZooKeeperFactory;
import com.velbenex.framework.common.dao.SysParaDao;
import com.velbenex.framework.common.data.message.RequestHeader;
import com.velbenex.framework.common.model.SysPara;
import com.velbenex.framework.common.mq.kafka.ConsumerThreadServerTest;
import com.velbenex.framework.common.mq.kafka.ProducerUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class ICIPLoaderListenerTest {

	/** the consumer group of src/test/resources/mq/kafkaConsumer.properties */
	private static final String CONSUMERS = "/consumers/fw-test-consumer-group/ids";

	@Test
	public void startsAndStopsTheFramework() throws Exception {
		MockServletContext servletContext = new MockServletContext();
		XmlWebApplicationContext root = new XmlWebApplicationContext();
		root.setConfigLocation("classpath:spring/framework-test.xml");
		root.setServletContext(servletContext);
		root.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
		ServletContextEvent event = new ServletContextEvent(servletContext);
		ICIPLoaderListener listener = new ICIPLoaderListener();

		listener.contextInitialized(event);
		// SlowHandel writes "slow " before n, so matching on run picks only these messages;
		// substring(5) strips that prefix to give the n values sent.
		String run = "slow " + UUID.randomUUID();
		try {
			// caches from ehcache.xml, filled from the database, and the index loaded
			assertEquals("BCC", ((SysPara) CacheUtil.getSysCahce("SYSTEM_ID")).getParamValue());
			assertNotNull(CacheManagerFactory.getInstance().getCache(IndexConfigLoader.INDEX_CACHE).get(IndexConfigLoader.PROPERTY_INDEX));
			// ApplicationContextUtil hands back the very bean of this root context, not a second
			// instance.
			assertSame(root.getBean(SysParaDao.class), ApplicationContextUtil.getBean(SysParaDao.class));
			// the Kafka consumers joined their group
			assertEquals(1, ZooKeeperFactory.get().getChildren().forPath(CONSUMERS).size());
			// three messages for the slow handler; the stop comes while it handles the first
			for (int i = 0; i < 3; i++)
				ProducerUtil.send(ConsumerThreadServerTest.OTHER, new RequestHeader(),
						Collections.singletonMap("n", run.substring(5) + "#" + i));
			// Waits up to 30 s for the first slow call to be recorded, so the destroy below starts
			// with the other two still pending.
			assertEquals(1, ConsumerThreadServerTest.calls(run, 1).size());
		} finally {
			listener.contextDestroyed(event);
			root.close();
		}
		// A null instance shows contextDestroyed shut the cache manager down.
		assertNull(CacheManagerFactory.getInstance());
		// the consumers stopped first, so the messages in hand still found the cache
		assertEquals(Arrays.asList(run + "#0 BCC", run + "#1 BCC", run + "#2 BCC"),
				ConsumerThreadServerTest.calls(run, 3));
		assertEquals(0, ZooKeeperFactory.get().getChildren().forPath(CONSUMERS).size());
	}
}
