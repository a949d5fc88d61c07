/*
 * Starts one shared Spring context for the Dubbo tests in this JVM, writes the configuration rows
 * their expectations depend on, and rebuilds the cache manager from those rows and the cache XML
 * files. start() creates the context only on its first call, but every call repoints
 * ApplicationContextUtil, rewrites the rows and reloads the caches, so any test class can call it
 * first. Provider is the exported service and counts what reaches it; Recorder counts interceptor
 * calls and fails parameter checks on request. Tests compare these counters before and after a
 * call to see which filter answered.
 */
package com.velbenex.framework.dubbo;

import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Result;
import com.velbenex.framework.common.ApplicationContextUtil;
import com.velbenex.framework.common.cache.CacheManagerFactory;
import com.velbenex.framework.common.cache.ICacheManager;
import com.velbenex.framework.common.cache.configuration.CacheConfigLoader;
import com.velbenex.framework.common.cache.configuration.IndexConfigLoader;
import com.velbenex.framework.common.data.message.AbstractRequestHeader;
import com.velbenex.framework.common.data.message.RequestHeader;
import com.velbenex.framework.common.exception.RemoteServiceException;
import com.velbenex.framework.dubbo.filter.DubboCallInterface;
import com.velbenex.framework.dubbo.filter.DubboCheckParamInterface;
import com.velbenex.framework.dubbo.filter.DubboMessageFilter;
import com.velbenex.framework.dubbo.filter.DubboReceiveInterface;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A Dubbo application joining the framework in the test JVM: spring/dubbo-test.xml (provider,
 * references, the beans the filters look up), the configuration rows, and the cache manager
 * filled by reloadAll.
 */
public class DubboTestApp {

	/**
	 * Gateway service code of the mapping rows, the same as the provider method name.
	 */
	public static final String GW_CODE = "dubboGwQuery";
	/**
	 * Service codes of the three SYS_SERVER_CACHE rows: a CALL entry, a RECEIVE entry, and a
	 * RECEIVE entry whose header field list names a field that does not exist.
	 */
	public static final String CALL_CACHED = "dubboTestCallCache";
	public static final String RECEIVE_CACHED = "dubboTestRecvCache";
	public static final String BAD_FIELD = "dubboTestBadField";

	/**
	 * Created once per JVM and never closed, so the exported service stays up for every test class
	 * that calls start().
	 */
	private static ClassPathXmlApplicationContext context;

	/**
	 * Synchronized so that two test classes starting together cannot create two contexts.
	 */
	public static synchronized ClassPathXmlApplicationContext start() {
		if (context == null) {
			context = new ClassPathXmlApplicationContext("spring/dubbo-test.xml");
		}
		// another test class may have pointed the framework at its own context
		new ApplicationContextUtil().setApplicationContext(context);
		// Uses the context's own DataSource, so the rows go to the database the framework reads.
		JdbcTemplate jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		// REPLACE INTO overwrites an existing key, so repeated starts leave one row per key;
		// SYSTEM_ID BCC is the system code the tests expect the provider to see.
		jdbc.update("REPLACE INTO SYS_PARA (PARAM_KEY, PARAM_VALUE) VALUES (?, ?)", "SYSTEM_ID", "BCC");
		jdbc.update("REPLACE INTO SYS_PARA (PARAM_KEY, PARAM_VALUE) VALUES (?, ?)", "MAX_CACHE_SERVICE_TIME", "300");
		// Deleting by service code before inserting keeps repeated start() calls from leaving
		// duplicate mapping rows.
		jdbc.update("DELETE FROM SYS_MANUFACTURE_SERVCE_MAPPING WHERE GATEWAY_SERVICECODE = ?", GW_CODE);
		jdbc.update("INSERT INTO SYS_MANUFACTURE_SERVCE_MAPPING (GATEWAY_SERVICECODE, CID, MANUFACTURE, QUALIFIED_NAME) VALUES (?, ?, ?, ?)",
				GW_CODE, "C100", "TESTM", GatewayTestService.class.getName());
		jdbc.update("INSERT INTO SYS_MANUFACTURE_SERVCE_MAPPING (GATEWAY_SERVICECODE, CID, PCID, MANUFACTURE, QUALIFIED_NAME) VALUES (?, ?, ?, ?, ?)",
				GW_CODE, "C1", "00", "TESTM", GatewayTestService.class.getName());
		// Rows 1 and 2 have FORWARD 1 and row 3 has FORWARD 2; row 2 has no FIELD_NAME or
		// FIELD_VALUE.
		jdbc.update("DELETE FROM SYS_MANUFACTURE_FIELD_MAPPING WHERE SERVICECODE = ?", GW_CODE);
		String field = "INSERT INTO SYS_MANUFACTURE_FIELD_MAPPING (FIELD_ID, SERVICECODE, MANUFACTURE, FORWARD, FIELD_NAME, FIELD_VALUE,"
				+ " MANUFACTURE_FIELD_NAME, MANUFACTURE_FIELD_VALUE) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
		jdbc.update(field, "dubboGw-1", GW_CODE, "TESTM", "1", "type", "1", "bizType", "A");
		jdbc.update(field, "dubboGw-2", GW_CODE, "TESTM", "1", null, null, "channel", "GW");
		jdbc.update(field, "dubboGw-3", GW_CODE, "TESTM", "2", "retCode", "0", "retMsg", "success");
		jdbc.update("DELETE FROM SYS_SERVER_CACHE WHERE SERVICE_CODE IN (?, ?, ?)", CALL_CACHED, RECEIVE_CACHED, BAD_FIELD);
		String cache = "INSERT INTO SYS_SERVER_CACHE (SERVICE_CODE, CACHE_TYPE, HEADER_PARAM, BODY_PARAM, CACHE_TIME) VALUES (?, ?, ?, ?, ?)";
		// The CALL row keys on body reqId only, with no header fields and CACHE_TIME 0; the
		// RECEIVE row keys on the header serviceCode plus body reqId.
		jdbc.update(cache, CALL_CACHED, "CALL", null, "reqId", "0");
		jdbc.update(cache, RECEIVE_CACHED, "RECEIVE", "serviceCode", "reqId", "60");
		// a misspelled header field after a valid one
		jdbc.update(cache, BAD_FIELD, "RECEIVE", "serviceCode,userld", null, "60");

		// Classpath root directory, usually the test classes folder; the ehcache and loader paths
		// are absolute under it, while the redis properties path is passed relative.
		String root = DubboTestApp.class.getResource("/").getPath();
		ICacheManager manager = CacheManagerFactory.create(root + "cache/ehcache.xml", "cache/connect-redis.properties");
		manager.registerCacheConfigLoader(new CacheConfigLoader(root + "cache/CacheConfiguration.xml"));
		manager.registerCacheIndexLoader(new IndexConfigLoader(root + "cache/IndexConfiguration.xml"));
		// Runs last, after the rows are written and both loaders are registered, and again on
		// every start() call.
		manager.reloadAll();
		return context;
	}

	/**
	 * A header carrying only a service code; the system code stays null so the tests can see
	 * whether a filter fills it in.
	 */
	public static RequestHeader header(String serviceCode) {
		RequestHeader header = new RequestHeader();
		header.setServiceCode(serviceCode);
		return header;
	}

	/**
	 * The exported service: records what reaches it and answers retCode 0 with the reqId; a body
	 * with fail=yes raises a RemoteServiceException.
	 */
	public static class Provider implements GatewayTestService {
		/**
		 * Written on Dubbo's threads and read on the test thread; copy-on-write lists let both
		 * happen without extra locking.
		 */
		public final List<HashMap<String, Object>> bodies = new CopyOnWriteArrayList<>();
		public final List<String> systemCodes = new CopyOnWriteArrayList<>();

		@Override
		public HashMap<String, Object> dubboGwQuery(RequestHeader header, HashMap<String, Object> body) throws RemoteServiceException {
			// Fails before recording anything, so a failing call leaves bodies and systemCodes
			// unchanged.
			if ("yes".equals(body.get("fail"))) {
				throw new RemoteServiceException("ETEST0002", "service failed");
			}
			// A null system code is recorded as the text "null".
			systemCodes.add(String.valueOf(header.getSystemCode()));
			// Keeps a copy, so later changes to the caller's map do not change the record.
			bodies.add(new HashMap<>(body));
			HashMap<String, Object> reply = new HashMap<>();
			reply.put("retCode", "0");
			reply.put("reqId", body.get("reqId"));
			// The count after this call: the third recorded call replies 3. A cached answer
			// therefore equals the first reply, while a fresh call would carry a larger number.
			reply.put("call", bodies.size());
			return reply;
		}

		@Override
		public String echo(String text) {
			return text;
		}
	}

	/**
	 * callInterceptor, receiveInterceptor, checkParam and messageFilter: counts its calls;
	 * as checkParam it fails a body with check=remote (RemoteServiceException) or check=other.
	 */
	public static class Recorder implements DubboCallInterface, DubboReceiveInterface, DubboCheckParamInterface, DubboMessageFilter {
		/**
		 * Incremented by beforeCall and afterCall; tests read the values before and after a call.
		 */
		public volatile int before;
		public volatile int after;

		@Override
		public void beforeCall(Invocation invocation) {
			before++;
		}

		@Override
		public Result afterCall(Result result) {
			after++;
			return result;
		}

		@Override
		public void doCheck(AbstractRequestHeader requestHeader, HashMap<String, Object> requestBody) throws Exception {
			// Only the check entry decides: "remote" gives a RemoteServiceException, "other" gives
			// an unchecked exception, and any other value passes.
			if ("remote".equals(requestBody.get("check"))) {
				throw new RemoteServiceException("ETEST0001", "check failed");
			}
			if ("other".equals(requestBody.get("check"))) {
				throw new IllegalStateException("check broke");
			}
		}

		@Override
		public Object inMessage(Object obj) {
			return obj;
		}

		@Override
		public Object outMessage(Object obj) {
			return obj;
		}
	}
}
