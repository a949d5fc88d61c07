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
import com.velbenex.framework.common.model.SysPara;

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
		try {
			// caches from ehcache.xml, filled from the database, and the index loaded
			assertEquals("BCC", ((SysPara) CacheUtil.getSysCahce("SYSTEM_ID")).getParamValue());
			assertNotNull(CacheManagerFactory.getInstance().getCache(IndexConfigLoader.INDEX_CACHE).get(IndexConfigLoader.PROPERTY_INDEX));
			assertSame(root.getBean(SysParaDao.class), ApplicationContextUtil.getBean(SysParaDao.class));
			// the Kafka consumers joined their group
			assertEquals(1, ZooKeeperFactory.get().getChildren().forPath(CONSUMERS).size());
		} finally {
			listener.contextDestroyed(event);
			root.close();
		}
		assertNull(CacheManagerFactory.getInstance());
		assertEquals(0, ZooKeeperFactory.get().getChildren().forPath(CONSUMERS).size());
	}
}
