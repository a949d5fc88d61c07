/*
 * Checks that one shared cache manager fills systemCache from database rows and refreshes it. The
 * manager is built once from ehcache.xml and the Redis properties, with the cache and index
 * configuration loaders registered. reloadAll or reload("systemCache") refreshes it; reloading
 * another cache does not. Before each test a single SYS_SERVER_CACHE row for one service code is
 * written anew, and after each test it is deleted, so both tests start from CACHE_TIME 60 whatever
 * the other one changed.
 */
package com.velbenex.framework.common.cache.configuration;

import static org.junit.Assert.assertEquals;

import com.velbenex.framework.common.cache.CacheManagerFactory;
import com.velbenex.framework.common.cache.ICacheManager;
import com.velbenex.framework.common.cache.util.CacheUtil;
import com.velbenex.framework.common.model.SysPara;
import com.velbenex.framework.common.model.SysServerCache;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Job 4: the rows of the configured DAOs go into systemCache through reloadAll and reload(name).
 */
public class CacheLoadTest {
	private static final String SERVICE = "WTDB_CACHE_SVC";
	/**
	 * The cache key expected for the test row: the prefix, then the service code, then "1", the
	 * same value insertRow writes as CACHE_TYPE.
	 */
	private static final String KEY = "$SCACHE_PRE$" + SERVICE + "1";

	private static ClassPathXmlApplicationContext context;
	private static JdbcTemplate jdbc;
	private static ICacheManager manager;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("spring/db-test.xml");
		jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		// The filesystem path of the test classpath root, so ehcache.xml and both loader files are
		// passed as absolute paths, while the Redis properties stay relative.
		String root = CacheLoadTest.class.getResource("/").getPath();
		manager = CacheManagerFactory.create(root + "cache/ehcache.xml", "cache/connect-redis.properties");
		manager.registerCacheConfigLoader(new CacheConfigLoader(root + "cache/CacheConfiguration.xml"));
		manager.registerCacheIndexLoader(new IndexConfigLoader(root + "cache/IndexConfiguration.xml"));
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Before
	public void insertRow() {
		// Deleting first removes a row left by a run that stopped before its @After, so one row
		// for the service code exists after the insert.
		deleteRow();
		jdbc.update("INSERT INTO SYS_SERVER_CACHE (SERVICE_CODE, CACHE_TYPE, HEADER_PARAM, BODY_PARAM, CACHE_TIME) VALUES (?, ?, ?, ?, ?)",
				SERVICE, "1", "cid", "phone", "60");
	}

	@After
	public void deleteRow() {
		jdbc.update("DELETE FROM SYS_SERVER_CACHE WHERE SERVICE_CODE = ?", SERVICE);
	}

	private static String cacheTime() {
		// Reads CACHE_TIME from the cache rather than the table, so it shows what the last reload
		// stored, not what the database now holds.
		return ((SysServerCache) CacheUtil.getSysCahce(KEY)).getCacheTime();
	}

	@Test
	public void reloadAllAndReloadPutTheRowsIntoSystemCache() {
		manager.reloadAll();
		String systemId = jdbc.queryForObject("SELECT PARAM_VALUE FROM SYS_PARA WHERE PARAM_KEY = ?", String.class, "SYSTEM_ID");
		assertEquals(systemId, ((SysPara) CacheUtil.getSysCahce("SYSTEM_ID")).getParamValue());
		SysServerCache row = (SysServerCache) CacheUtil.getSysCahce(KEY);
		// Joining header, body and time with "|" checks all three columns against the values
		// insertRow wrote in one assertion.
		assertEquals("cid|phone|60", row.getHeaderParam() + "|" + row.getBodyParam() + "|" + row.getCacheTime());

		jdbc.update("UPDATE SYS_SERVER_CACHE SET CACHE_TIME = ? WHERE SERVICE_CODE = ?", "120", SERVICE);
		manager.reload("systemCache");
		// The table already held 120 before reload, so the change from 60 proves
		// reload("systemCache") read the database again.
		assertEquals("120", cacheTime());

		CacheUtil.putSysCahce("WTDB_PUT", "put value");
		// putSysCahce writes into the same systemCache the manager returns; the entry is removed
		// again because the manager is static and shared by both tests.
		assertEquals("put value", manager.getCache("systemCache").get("WTDB_PUT"));
		manager.getCache("systemCache").remove("WTDB_PUT");
	}

	@Test
	public void reloadOfAnotherCacheLeavesSystemCacheAndLaterReloadAllLoadsEverything() {
		manager.reload("systemCache");
		jdbc.update("UPDATE SYS_SERVER_CACHE SET CACHE_TIME = ? WHERE SERVICE_CODE = ?", "7", SERVICE);
		manager.reload("userCache");
		// Still 60 from the first reload although the table now says 7, so reloading userCache
		// left systemCache alone; reloadAll then brings in 7.
		assertEquals("60", cacheTime());
		manager.reloadAll();
		assertEquals("7", cacheTime());
	}
}
