package com.velbenex.framework.common.mq.kafka;

import static org.junit.Assert.assertEquals;

import com.velbenex.framework.common.cache.util.CacheUtil;
import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.curator.ZooKeeperFactory;
import com.velbenex.framework.common.data.message.AbstractRequestHeader;
import com.velbenex.framework.common.data.message.RequestHeader;
import com.velbenex.framework.common.model.SysPara;
import com.velbenex.framework.common.mq.ConsumerPoolConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;

/** Runs the consumers of src/test/resources/mq/kafkaConsumer.properties. */
public class ConsumerThreadServerTest {

	private static final String TOPIC = "fw-test-consumer";
	public static final String OTHER = "fw-test-consumer-other";
	private static final String MEMBERS = "/consumers/fw-test-consumer-group/ids";

	/** Named by the properties file; writes down every call it gets. */
	public static class RecordingHandel implements ConsumerHandel {
		static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

		public void handel(List<ICIPContext> contexts) {
			List<Object> ns = new ArrayList<Object>();
			for (ICIPContext c : contexts)
				ns.add(((Map<?, ?>) c.getFieldDataValue("requestBody")).get("n"));
			CALLS.add("list " + ns);
		}

		public void handel(ICIPContext context) {
			CALLS.add("context " + ((Map<?, ?>) context.getFieldDataValue("requestBody")).get("n"));
		}

		public void handel(AbstractRequestHeader header, Map<?, ?> body) {
			CALLS.add("head " + header.getServiceCode() + " " + body.get("n"));
		}

		public void handel(Map<?, ?> body) {
			CALLS.add("body " + body.get("n"));
		}

		public void handelBodys(List<Map<?, ?>> bodys) {
			List<Object> ns = new ArrayList<Object>();
			for (Map<?, ?> b : bodys)
				ns.add(b.get("n"));
			CALLS.add("bodys " + ns);
		}
	}

	/** Takes 300 ms a body, then writes down its n and the SYSTEM_ID that the system cache holds. */
	public static class SlowHandel extends RecordingHandel {
		public void handel(Map<?, ?> body) {
			Object systemId;
			try {
				Thread.sleep(300);
				systemId = ((SysPara) CacheUtil.getSysCahce("SYSTEM_ID")).getParamValue();
			} catch (Exception e) {
				systemId = e;
			}
			CALLS.add("slow " + body.get("n") + " " + systemId);
		}
	}

	/** The calls so far that contain part, once there are count of them or 30 s have passed. */
	public static List<String> calls(String part, int count) throws InterruptedException {
		List<String> mine = new ArrayList<String>();
		for (long deadline = System.currentTimeMillis() + 30000; mine.size() < count
				&& System.currentTimeMillis() < deadline; Thread.sleep(200)) {
			mine.clear();
			synchronized (RecordingHandel.CALLS) {
				for (String call : RecordingHandel.CALLS)
					if (call.contains(part))
						mine.add(call);
			}
		}
		return mine;
	}

	@Test
	public void initHandsMessagesToTheHandlerInBatchesAndDisposeStopsIt() throws Exception {
		String run = UUID.randomUUID().toString(), slow = "slow " + UUID.randomUUID();
		List<String> expected = new ArrayList<String>();
		for (int b = 0; b < 4; b += 2) {
			String n0 = run + "#" + b, n1 = run + "#" + (b + 1);
			expected.add("list [" + n0 + ", " + n1 + "]");
			for (String n : Arrays.asList(n0, n1))
				expected.addAll(Arrays.asList("context " + n, "head SC " + n, "body " + n));
			expected.add("bodys [" + n0 + ", " + n1 + "]");
		}
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ConsumerThreadServer.init();
		try {
			// the task's timer first runs 1 s after the start and would send a lone message as a
			// batch of its own; later runs are 60 s apart
			Thread.sleep(1500);
			RequestHeader header = new RequestHeader();
			header.setServiceCode("SC");
			for (int i = 0; i < 4; i++) {
				Map<String, String> body = new HashMap<String, String>();
				body.put("n", run + "#" + i);
				ProducerUtil.send(TOPIC, header, body);
			}
			for (int i = 0; i < 5; i++)
				ProducerUtil.send(OTHER, header, Collections.singletonMap("n", slow.substring(5) + "#" + i));
			assertEquals(expected, calls(run, expected.size()));
			// the slow handler's queue of 3 fills up, and reading waits until there is room
			assertEquals(5, calls(slow, 5).size());
			// the topic whose handler is misspelled gets no consumer
			List<String> topics = new ArrayList<String>();
			for (ConsumerPoolConfig config : KafkaConfigPropertiesLoader.getPoolConfigs(null))
				topics.add(config.getTopic());
			assertEquals(new HashSet<String>(Arrays.asList(TOPIC, OTHER)), new HashSet<String>(topics));
			assertEquals(1, ZooKeeperFactory.get().getChildren().forPath(MEMBERS).size());
		} finally {
			ConsumerThreadServer.dispose();
		}
		assertEquals(0, ZooKeeperFactory.get().getChildren().forPath(MEMBERS).size());
		// no thread that init or the consumers started keeps a stand-alone JVM alive
		List<String> left = new ArrayList<String>();
		for (long deadline = System.currentTimeMillis() + 5000; System.currentTimeMillis() < deadline; Thread.sleep(200)) {
			left.clear();
			for (Thread thread : Thread.getAllStackTraces().keySet())
				if (!thread.isDaemon() && !before.contains(thread))
					left.add(thread.getName());
			if (left.isEmpty())
				break;
		}
		assertEquals(new ArrayList<String>(), left);
	}
}
