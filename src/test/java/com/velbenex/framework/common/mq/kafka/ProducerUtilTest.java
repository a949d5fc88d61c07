/*
 * Sends through each of ProducerUtil's three send forms: header with body, one context, and a list
 * of contexts. It then reads the topic back with TopicReader from the end offset taken before
 * sending and checks the four messages arrive in that order. A second test expects a SysException
 * when the body cannot be serialized.
 */
package com.velbenex.framework.common.mq.kafka;

import static org.junit.Assert.assertEquals;

import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.data.message.RequestHeader;
import com.velbenex.framework.common.exception.SysException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class ProducerUtilTest {

	private static final String TOPIC = "fw-test-producer";

	@Test
	public void eachFormOfSendReachesTheTopic() throws Exception {
		String run = UUID.randomUUID().toString();
		// Taking the end offset before sending skips messages from earlier runs, so the read
		// starts at the first of these four.
		long from = TopicReader.end(TOPIC);
		RequestHeader header = new RequestHeader();
		header.setServiceCode("S-" + run);
		Map<String, String> body = new HashMap<String, String>(Collections.singletonMap("run", run));
		ProducerUtil.send(TOPIC, header, body);
		ProducerUtil.send(TOPIC, context(run + "#1"));
		ProducerUtil.send(TOPIC, Arrays.asList(context(run + "#2"), context(run + "#3")));

		List<ICIPContext> got = TopicReader.read(TOPIC, from, 4);
		assertEquals(4, got.size());
		assertEquals("S-" + run, ((RequestHeader) got.get(0).getFieldDataValue("requestHead")).getServiceCode());
		assertEquals(body, got.get(0).getFieldDataValue("requestBody"));
		// Messages 1 to 3 carry #1, #2, #3, so the list form keeps list order after the single
		// context.
		for (int i = 1; i < 4; i++)
			assertEquals(run + "#" + i, got.get(i).getFieldDataValue("n"));
	}

	@Test(expected = SysException.class)
	public void aFailedSendThrows() throws Exception {
		// an Object cannot be serialized into the message
		ProducerUtil.send(TOPIC, new RequestHeader(), Collections.singletonMap("value", new Object()));
	}

	private static ICIPContext context(String n) {
		ICIPContext c = new ICIPContext();
		c.addFieldData("n", n);
		return c;
	}
}
