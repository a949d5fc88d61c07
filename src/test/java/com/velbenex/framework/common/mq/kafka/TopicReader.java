package com.velbenex.framework.common.mq.kafka;

import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.mq.serializer.KafkaContextDncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;

/**
 * Reads a topic of the test broker back (its topics have one partition), from an offset taken
 * before the send, with no consumer group.
 */
public final class TopicReader {

	private static KafkaConsumer<byte[], byte[]> consumer() {
		Properties p = new Properties();
		p.put("bootstrap.servers", "127.0.0.1:9092");
		p.put("enable.auto.commit", "false");
		p.put("key.deserializer", ByteArrayDeserializer.class.getName());
		p.put("value.deserializer", ByteArrayDeserializer.class.getName());
		return new KafkaConsumer<byte[], byte[]>(p);
	}

	/** The offset the next message of the topic gets; asking for a missing topic creates it. */
	public static long end(String topic) throws InterruptedException {
		KafkaConsumer<byte[], byte[]> c = consumer();
		try {
			for (int i = 0; i < 100 && c.partitionsFor(topic).isEmpty(); i++)
				Thread.sleep(200);
			TopicPartition tp = new TopicPartition(topic, 0);
			return c.endOffsets(Collections.singleton(tp)).get(tp);
		} finally {
			c.close();
		}
	}

	/** Up to count messages from the offset on, decoded as the framework's consumers do. */
	public static List<ICIPContext> read(String topic, long from, int count) {
		KafkaConsumer<byte[], byte[]> c = consumer();
		try {
			TopicPartition tp = new TopicPartition(topic, 0);
			c.assign(Collections.singleton(tp));
			c.seek(tp, from);
			List<ICIPContext> got = new ArrayList<ICIPContext>();
			long deadline = System.currentTimeMillis() + 20000;
			while (got.size() < count && System.currentTimeMillis() < deadline)
				for (ConsumerRecord<byte[], byte[]> r : c.poll(500))
					got.add(new KafkaContextDncoder().fromBytes(r.value()));
			return got;
		} finally {
			c.close();
		}
	}
}
