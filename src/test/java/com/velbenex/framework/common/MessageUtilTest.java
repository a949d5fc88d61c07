/*
 * Exercises MessageUtil's send helpers. Asynchronous sends are checked by reading the published
 * ICIPContext messages back from the topic named by the last part of the URL, for example
 * sendMsgThroughSMS.json and topic sendMsgThroughSMS. Synchronous sends are checked by the answers
 * and HTTP errors of the message service at BASE.
 */
package com.velbenex.framework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.data.message.SendMsg;
import com.velbenex.framework.common.exception.SysException;
import com.velbenex.framework.common.model.SysErrorMsg;
import com.velbenex.framework.common.mq.kafka.TopicReader;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;

/** Async sends go to the broker; sync sends to the message service stub of scripts/services.sh. */
public class MessageUtilTest {

	/**
	 * The port comes from the message.service.port system property, with 18080 as the default.
	 */
	private static final String BASE = "http://127.0.0.1:" + Integer.getInteger("message.service.port", 18080);

	@Test
	public void sendMsgHelpersPublishTheMessageOnTheTopicTheUrlNames() throws Exception {
		// Topic end offsets are taken before sending, so only this test's messages are read back.
		long sms = TopicReader.end("sendMsgThroughSMS"), byCust = TopicReader.end("sendMsgByCustNos");
		Map<String, String> params = Collections.singletonMap("code", UUID.randomUUID().toString());
		// The last argument, pc1, comes back as the pcids list, and c1 comes back as cids.
		assertTrue(MessageUtil.sendMsgThroughSMS(params, Arrays.asList("c1"), "T1", "P1", BASE, "pc1"));
		assertTrue(MessageUtil.sendMsgByCustNos(params, Arrays.asList("u1", "u2"), Arrays.asList("T2"), "P2", BASE,
				"pc2", Arrays.asList("c2")));

		JSONObject a = sendMsg(TopicReader.read("sendMsgThroughSMS", sms, 1));
		assertEquals(params, a.getObject("params", Map.class));
		assertEquals(Arrays.asList("c1"), a.getJSONArray("cids"));
		assertEquals(Arrays.asList("pc1"), a.getJSONArray("pcids"));
		assertEquals("T1", a.getString("templetId"));
		assertEquals("P1", a.getString("productId"));
		JSONObject b = sendMsg(TopicReader.read("sendMsgByCustNos", byCust, 1));
		assertEquals(params, b.getObject("params", Map.class));
		assertEquals(Arrays.asList("u1", "u2"), b.getJSONArray("custNos"));
		assertEquals(Arrays.asList("T2"), b.getJSONArray("templetIds"));
		assertEquals(Arrays.asList("c2"), b.getJSONArray("cids"));
	}

	@Test
	public void asyncSendsReportAFailedPublish() throws Exception {
		// "发送" is no legal topic name, so the broker refuses the publish
		try {
			// The asynchronous sendMessage reports the refused publish by throwing SysException.
			MessageUtil.sendMessage(BASE + "/发送.json", "B1", null, "ICIP000000", "BCC", new String[0], "", null);
			fail("a failed publish must throw");
		} catch (SysException expected) {
		}
		// sendMSGById reports the same kind of failure by returning false instead.
		assertFalse(MessageUtil.sendMSGById(new SendMsg(), BASE + "/发送.json"));
	}

	/**
	 * Expects exactly one message and reads its SendMsg field as JSON text.
	 */
	private static JSONObject sendMsg(List<ICIPContext> got) {
		assertEquals(1, got.size());
		return JSON.parseObject((String) got.get(0).getFieldDataValue("SendMsg"));
	}

	@Test
	public void mainPublishesOnTopicSendMsg() throws Exception {
		long from = TopicReader.end("sendMsg");
		// main sends a fixed sample message with bmtCode me_model_errorSendMsg.
		MessageUtil.main(new String[0]);
		List<ICIPContext> got = TopicReader.read("sendMsg", from, 1);
		assertEquals(1, got.size());
		assertEquals("me_model_errorSendMsg", got.get(0).getFieldDataValue("bmtCode"));
		// Recipients and cids are stored as JSON array text, not as lists.
		assertEquals("[\"10000000000\"]", got.get(0).getFieldDataValue("to"));
		assertEquals("[\"1111\"]", got.get(0).getFieldDataValue("cids"));
	}

	@Test
	public void syncSendsReturnTheServicesAnswer() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("jobName", "job");
		List<String> cids = Arrays.asList("1111");
		// The trailing false selects the synchronous call. An errorCode of "0" with empty show
		// content is the service's success answer.
		SysErrorMsg sent = MessageUtil.sendMessage(BASE + "/sendMsg.json", "B1", params, "ICIP000000", "BCC",
				new String[] { "10000000000" }, "", cids, false);
		assertEquals("0", sent.getErrorCode());
		assertEquals("", sent.getShowContent());
		// An empty recipient array is not rejected locally; the service's refusal comes back as
		// the show content.
		SysErrorMsg refused = MessageUtil.sendMessage(BASE + "/sendMsg.json", "B1", params, "ICIP000000", "BCC",
				new String[0], "", cids, false);
		assertEquals("no recipients: to is empty", refused.getShowContent());
		try {
			// A wrong path is not turned into a SysErrorMsg; the 404 surfaces as
			// HttpResponseException.
			MessageUtil.sendMessage(BASE + "/no/sendMsg.json", "B1", params, "ICIP000000", "BCC",
					new String[] { "10000000000" }, "", cids, false);
			fail("a wrong URL must throw");
		} catch (HttpResponseException e) {
			assertEquals(404, e.getStatusCode());
		}

		SendMsg msg = new SendMsg();
		msg.setTempletId("T1");
		msg.setMobileNos(Arrays.asList("10000000000"));
		assertTrue(MessageUtil.sendMSGById(msg, BASE + "/sendMsgThroughSMSByMobileNos.json", false));
		// Without mobile numbers, the synchronous sendMSGById returns false.
		msg.setMobileNos(null);
		assertFalse(MessageUtil.sendMSGById(msg, BASE + "/sendMsgThroughSMSByMobileNos.json", false));

		// reload answers true against the service and false for a path that does not exist.
		assertTrue(MessageUtil.reload(BASE));
		assertFalse(MessageUtil.reload(BASE + "/no"));
	}
}
