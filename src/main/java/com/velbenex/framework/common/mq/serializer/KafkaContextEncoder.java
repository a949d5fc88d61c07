/*
 * Serializes an ICIPContext to bytes through ObjectUtil for Kafka's producer.
 */
package com.velbenex.framework.common.mq.serializer;

import com.velbenex.framework.common.ObjectUtil;
import com.velbenex.framework.common.context.ICIPContext;

import kafka.serializer.Encoder;
import kafka.utils.VerifiableProperties;

/**
 * ICIPContext to Kafka message bytes (Java serialization); named by serializer.class.
 */
public class KafkaContextEncoder implements Encoder<ICIPContext> {

	/**
	 * Kafka builds the encoder reflectively through this constructor; the properties are not used.
	 */
	public KafkaContextEncoder(VerifiableProperties props) {
	}

	@Override
	public byte[] toBytes(ICIPContext context) {
		return ObjectUtil.ObjectToByte(context);
	}
}
