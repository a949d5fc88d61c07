/*
 * Drives CallGWUtil.call against the Dubbo test provider that DubboTestApp starts, then checks
 * what the provider received, what the caller got back and whether the service reference is
 * reused. The failure tests expect a missing provider, a remote exception and an unmapped code,
 * cid or pcid each to surface as an exception, the last with code EICIPBS00041.
 */
package com.velbenex.framework.common;

import static com.velbenex.framework.dubbo.DubboTestApp.GW_CODE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.alibaba.dubbo.config.ReferenceConfig;
import com.velbenex.framework.common.data.message.RequestHeader;
import com.velbenex.framework.common.exception.AppException;
import com.velbenex.framework.common.exception.RemoteServiceException;
import com.velbenex.framework.dubbo.DubboTestApp;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;

public class CallGWUtilTest {

	private static ApplicationContext context;

	@BeforeClass
	public static void startApplication() {
		// CallGWUtil takes its mappers from the context when it loads
		context = DubboTestApp.start();
	}

	/**
	 * A fresh random reqId in each body lets the result be matched to the request the provider
	 * saw. type decides whether the mapping rule applies: 1 triggers it and 2 does not.
	 */
	private static HashMap<String, Object> body(Object type) {
		HashMap<String, Object> body = new HashMap<>();
		body.put("type", type);
		body.put("reqId", UUID.randomUUID().toString());
		return body;
	}

	@Test
	public void callMapsFieldsAndReusesTheReference() throws Exception {
		DubboTestApp.Provider provider = context.getBean(DubboTestApp.Provider.class);
		DubboTestApp.Recorder calls = (DubboTestApp.Recorder) context.getBean("callInterceptor");
		DubboTestApp.Recorder receives = (DubboTestApp.Recorder) context.getBean("receiveInterceptor");
		// The counts are read first, so calls made earlier on the shared recorders do not matter.
		int callsBefore = calls.after;
		int receivesBefore = receives.after;

		// The fourth and fifth arguments are the pcid and the cid, here null and C100.
		HashMap<String, Object> result = CallGWUtil.call(DubboTestApp.header("anyCode"), body(1), GW_CODE, null, "C100", null, null);

		Map<String, Object> sent = provider.bodies.get(provider.bodies.size() - 1);
		assertEquals("A", sent.get("bizType"));
		assertEquals("GW", sent.get("channel"));
		assertEquals("TESTM$" + GW_CODE, sent.get("companyAdpId"));
		assertEquals("success", result.get("retMsg"));
		// The reply carries the same reqId that the provider was sent.
		assertEquals(sent.get("reqId"), result.get("reqId"));
		assertEquals("BCC", provider.systemCodes.get(provider.systemCodes.size() - 1));
		// Each call passes through the call interceptor and the receive interceptor once.
		assertEquals(callsBefore + 1, calls.after);
		assertEquals(receivesBefore + 1, receives.after);

		ReferenceConfig<?> reference = CallGWUtil.ServiceReferenceContainer.getReferenceConfig(GW_CODE, null);
		assertNotNull(reference);
		// a request value other than the rule's is not mapped
		result = CallGWUtil.call(DubboTestApp.header("anyCode"), body(2), GW_CODE, null, "C100", null, null);
		assertFalse(provider.bodies.get(provider.bodies.size() - 1).containsKey("bizType"));
		assertEquals("success", result.get("retMsg"));
		// assertSame proves that the second call reused the cached reference instead of building a
		// new one.
		assertSame(reference, CallGWUtil.ServiceReferenceContainer.getReferenceConfig(GW_CODE, null));
	}

	@Test
	public void callFailuresReachTheCaller() throws Exception {
		// no provider serves this version, so the new reference fails
		RequestHeader header = DubboTestApp.header("anyCode");
		// With an unknown interface version no provider matches, and the call fails with
		// IllegalStateException.
		header.setInterfaceVersion("9.9.9");
		try {
			CallGWUtil.call(header, body(1), GW_CODE, null, "C100", null, null);
			fail("no provider");
		} catch (IllegalStateException e) {
		}
		HashMap<String, Object> body = body(1);
		// The "fail" flag makes the provider throw; the caller sees an InvocationTargetException
		// wrapping a RemoteServiceException with code ETEST0002.
		body.put("fail", "yes");
		try {
			CallGWUtil.call(DubboTestApp.header("anyCode"), body, GW_CODE, null, "C100", null, null);
			fail("service failed");
		} catch (InvocationTargetException e) {
			assertEquals("ETEST0002", ((RemoteServiceException) e.getCause()).getExceptionCode());
		}
	}

	@Test
	public void noMappingGivesEICIPBS00041() throws Exception {
		// cid C1 with pcid 00 is mapped, C10 with 0 is not
		CallGWUtil.call(DubboTestApp.header("anyCode"), body(1), GW_CODE, "00", "C1", null, null);
		// Rows are {gateway code, cid, pcid} and are passed as code, pcid, cid to match the
		// argument order. They cover an unknown code, a null cid, and cid C10 with pcid 0.
		String[][] calls = { { "dubboGwNoSuchCode", "C100", null }, { GW_CODE, null, null }, { GW_CODE, "C10", "0" } };
		for (String[] call : calls) {
			try {
				CallGWUtil.call(DubboTestApp.header("anyCode"), body(1), call[0], call[2], call[1], null, null);
				fail("no mapping for " + call[0] + "/" + call[1]);
			} catch (AppException e) {
				assertEquals("EICIPBS00041", e.getExceptionCode());
			}
		}
	}
}
