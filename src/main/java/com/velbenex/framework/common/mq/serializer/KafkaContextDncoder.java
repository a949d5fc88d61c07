/*
 * Turns Kafka message bytes back into an ICIPContext by Java deserialization.
 */
package com.velbenex.framework.common.mq.serializer;

import com.velbenex.framework.common.context.ICIPContext;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import kafka.serializer.Decoder;

/**
 * Kafka message bytes to ICIPContext, the reverse of KafkaContextEncoder.
 */
public class KafkaContextDncoder implements Decoder<ICIPContext> {

	@Override
	public ICIPContext fromBytes(byte[] bytes) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try {
				return (ICIPContext) in.readObject();
			} finally {
				// Closed in finally, so the stream is released even when readObject throws.
				in.close();
			}
		} catch (Exception e) {
			// Every failure surfaces as IllegalArgumentException, whether the bytes are bad, a
			// class is missing or a ClassCastException arises for another type.
			throw new IllegalArgumentException("消息反序列化失败:" + e.getMessage(), e);
		}
	}
}
