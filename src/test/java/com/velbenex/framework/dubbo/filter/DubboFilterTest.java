/*
 * Calls the Dubbo reference beans of the shared DubboTestApp context and checks what the consumer
 * and provider filters did, by comparing the Provider and Recorder counters with snapshots taken
 * before each call. The context, counters and cache survive between tests and test classes, so
 * each test asserts differences rather than absolute values. Random reqIds keep a test from
 * hitting cache entries left by earlier runs.
 */
package com.velbenex.framework.dubbo.filter;

import static com.velbenex.framework.dubbo.DubboTestApp.BAD_FIELD;
import static com.velbenex.framework.dubbo.DubboTestApp.CALL_CACHED;
import static com.velbenex.framework.dubbo.DubboTestApp.RECEIVE_CACHED;
import static com.velbenex.framework.dubbo.DubboTestApp.header;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.dubbo.rpc.RpcException;
import com.velbenex.framework.common.data.message.RequestHeader;
import com.velbenex.framework.common.exception.RemoteServiceException;
import com.velbenex.framework.common.exception.SysException;
import com.velbenex.framework.dubbo.DubboTestApp;
import com.velbenex.framework.dubbo.DubboTestApp.Provider;
import com.velbenex.framework.dubbo.DubboTestApp.Recorder;
import com.velbenex.framework.dubbo.GatewayTestService;

import java.util.HashMap;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

public class DubboFilterTest {

	private static ApplicationContext context;
	private static Provider provider;
	/**
	 * The consumer-side recorder; receives below is the provider-side one.
	 */
	private static Recorder calls;
	private static Recorder receives;

	@BeforeClass
	public static void startApplication() {
		context = DubboTestApp.start();
		provider = context.getBean(Provider.class);
		calls = (Recorder) context.getBean("callInterceptor");
		receives = (Recorder) context.getBean("receiveInterceptor");
	}

	/**
	 * Looks up a reference bean by id: gatewayService, foreignService or specialService.
	 */
	private static GatewayTestService service(String id) {
		return (GatewayTestService) context.getBean(id);
	}

	private static HashMap<String, Object> body(String reqId) {
		HashMap<String, Object> body = new HashMap<>();
		body.put("reqId", reqId);
		return body;
	}

	@Test
	public void consumerFilterStampsSystemCodeAndAnswersCachedCalls() throws Exception {
		String reqId = UUID.randomUUID().toString();
		// Snapshots; the asserts below expect exactly one change each.
		int reached = provider.bodies.size();
		int before = calls.before;
		int after = calls.after;

		HashMap<String, Object> first = service("gatewayService").dubboGwQuery(header(CALL_CACHED), body(reqId));
		assertEquals(reached + 1, provider.bodies.size());
		// Index reached is the entry this call added; the caller sent no system code, so BCC comes
		// from the SYSTEM_ID row.
		assertEquals("BCC", provider.systemCodes.get(reached));
		assertEquals(before + 1, calls.before);
		assertEquals(after + 1, calls.after);

		RequestHeader second = header(CALL_CACHED);
		// Same reqId, so the cached reply comes back: the provider and the call interceptor are
		// not reached again, and the new header is left without a system code.
		assertEquals(first, service("gatewayService").dubboGwQuery(second, body(reqId)));
		assertEquals(reached + 1, provider.bodies.size());
		assertEquals(before + 1, calls.before);
		assertNull(second.getSystemCode());
	}

	@Test
	public void providerFilterRunsInterceptorAndAnswersCachedCalls() throws Exception {
		String reqId = UUID.randomUUID().toString();
		int reached = provider.bodies.size();
		int before = receives.before;
		int after = receives.after;

		HashMap<String, Object> first = service("gatewayService").dubboGwQuery(header(RECEIVE_CACHED), body(reqId));
		assertEquals(reached + 1, provider.bodies.size());
		assertEquals(before + 1, receives.before);
		assertEquals(after + 1, receives.after);

		int consumerCalls = calls.before;
		// On this second call the consumer interceptor runs again but the provider-side one does
		// not, so the RECEIVE cache answers on the provider side.
		assertEquals(first, service("gatewayService").dubboGwQuery(header(RECEIVE_CACHED), body(reqId)));
		assertEquals(consumerCalls + 1, calls.before);
		assertEquals(reached + 1, provider.bodies.size());
		assertEquals(before + 1, receives.before);

		// a header field without getter caches nothing
		service("gatewayService").dubboGwQuery(header(BAD_FIELD), body(reqId));
		assertEquals("r2", service("gatewayService").dubboGwQuery(header(BAD_FIELD), body("r2")).get("reqId"));
		// Three calls reached the provider: the first RECEIVE_CACHED call and both BAD_FIELD
		// calls.
		assertEquals(reached + 3, provider.bodies.size());
	}

	@Test
	public void providerFilterErrorPaths() throws Exception {
		int reached = provider.bodies.size();
		// foreignService reaches the same provider under a different reference; a caller system
		// code outside the accepted list is refused.
		RequestHeader foreign = header("dubboGwQuery");
		foreign.setSystemCode("OTHER");
		try {
			service("foreignService").dubboGwQuery(foreign, body("r1"));
			fail("caller outside accessSystem");
		} catch (RpcException e) {
			// The refusal arrives as an RpcException whose cause is the SysException with this
			// code.
			assertEquals("IICIPBCC00017", ((SysException) e.getCause()).getExceptionCode());
		}
		// the list is compared without case
		foreign.setSystemCode("bcc");
		service("foreignService").dubboGwQuery(foreign, body("r2"));
		assertEquals(reached + 1, provider.bodies.size());

		HashMap<String, Object> body = body("r3");
		body.put("check", "remote");
		try {
			service("gatewayService").dubboGwQuery(header("dubboGwQuery"), body);
			fail("checkParam failed");
		} catch (RemoteServiceException e) {
			// A RemoteServiceException from checkParam reaches the caller unwrapped, while the
			// IllegalStateException below arrives as the cause of an RpcException.
			assertEquals("ETEST0001", e.getExceptionCode());
		}
		body.put("check", "other");
		try {
			service("gatewayService").dubboGwQuery(header("dubboGwQuery"), body);
			fail("checkParam broke");
		} catch (RpcException e) {
			assertTrue(e.getCause() instanceof IllegalStateException);
		}
		// a failing service of a cached code keeps its own exception
		body.put("check", "no");
		body.put("fail", "yes");
		try {
			service("gatewayService").dubboGwQuery(header(RECEIVE_CACHED), body);
			fail("service failed");
		} catch (RemoteServiceException e) {
			assertEquals("ETEST0002", e.getExceptionCode());
		}
		// Only the "bcc" call added a body: both failed checks and the failing service call left
		// the provider's record as it was.
		assertEquals(reached + 1, provider.bodies.size());
	}

	@Test
	public void specialCallFilterPassesCallsOn() throws Exception {
		// A one-argument method passes through specialService unchanged.
		assertEquals("one argument", service("specialService").echo("one argument"));
		HashMap<String, Object> body = body(UUID.randomUUID().toString());
		body.put("type", 7);
		HashMap<String, Object> reply = service("specialService").dubboGwQuery(header("dubboGwQuery"), body);
		// The body, including type 7, reaches the provider equal to what was sent.
		assertEquals(body, provider.bodies.get(provider.bodies.size() - 1));
		assertEquals(body.get("reqId"), reply.get("reqId"));
	}
}
