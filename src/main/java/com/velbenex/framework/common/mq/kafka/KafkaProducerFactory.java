/*
 * Builds a new Kafka producer from one producer configuration that is loaded once when the class
 * initialises. It returns null when no configuration was loaded.
 */
package com.velbenex.framework.common.mq.kafka;

import com.velbenex.framework.common.context.ICIPContext;

import kafka.javaapi.producer.Producer;
import kafka.producer.ProducerConfig;

/**
 * 获取Producer对象的工具类
 */
public class KafkaProducerFactory {

    private final static ProducerConfig props = KafkaConfigPropertiesLoader.getProducerConfig();

    public static Producer<Integer, ICIPContext> getProducer() {
        if (props == null)
            return null;
        return new Producer<Integer,ICIPContext>(props);
    }

}
