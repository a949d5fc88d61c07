/*
 * Reads Kafka producer and consumer settings from two classpath properties files and turns the
 * consumer file's topic entries into ConsumerPoolConfig objects. The producer and consumer configs
 * are built lazily and cached in static fields. A failed build leaves the field null, so the next
 * call tries again. loadProperties never returns null: a missing file yields empty Properties,
 * which callers treat as no configuration.
 */
package com.velbenex.framework.common.mq.kafka;

import com.velbenex.framework.common.StringUtil;
import com.velbenex.framework.common.mq.ConsumerPoolConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import kafka.consumer.ConsumerConfig;
import kafka.producer.ProducerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaConfigPropertiesLoader {

	private static final Logger logger = LoggerFactory.getLogger(KafkaConfigPropertiesLoader.class);

	/** kafka 配置属性 文件 */
	private static final String KAFKA_PRODUCER_PROPERTIES = "mq/kafkaProducer.properties";
	/** kafka 配置属性 文件 */
	private static final String KAFKA_CONSUMER_PROPERTIES = "mq/kafkaConsumer.properties";
	
	public static final KafkaConfigPropertiesLoader PRO_INSTANCE = new KafkaConfigPropertiesLoader();
	
	private static ProducerConfig producerConfig;
	
	private static ConsumerConfig consumerConfig;
	
	private static String topicPrefix = "topic";
	
	/**
	 * kafka 配置文件加载
	 * 
	 * @return
	 */
	public static ProducerConfig getProducerConfig() {
		if (producerConfig == null) {
			if (producerConfig == null) {
				try {
					// Exceptions from loading or from ProducerConfig validation are logged, and
					// null is returned.
					producerConfig = new ProducerConfig(loadProperties(KAFKA_PRODUCER_PROPERTIES));
				} catch (Exception e) {
					logger.error("读取kafak配置文件错误", e);
				}
			}
		}
		return producerConfig;
	}
	
	/**
	 * kafka 配置文件加载
	 * 
	 * @return
	 */
	public static ConsumerConfig getConsumerConfig() {
		if (consumerConfig == null) {
			if (consumerConfig == null) {
				try {
					Properties properties = loadProperties(KAFKA_CONSUMER_PROPERTIES);
					// An absent or empty file returns null without caching, so
					// ConsumerThreadServer starts no consumers.
					if(properties == null || properties.isEmpty()){
						return null;
					}
					consumerConfig = new ConsumerConfig(properties);
				} catch (Exception e) {
					logger.error("读取kafak配置文件错误", e);
				}
			}
		}
		return consumerConfig;
	}
	
	
	/**
	 * A null or empty path falls back to the consumer properties file.
	 */
	public static List<ConsumerPoolConfig> getPoolConfigs(String filePath){
		if(StringUtil.isEmpty(filePath))
			filePath = KAFKA_CONSUMER_PROPERTIES;
		List<ConsumerPoolConfig> poolConfigs = new ArrayList<ConsumerPoolConfig>();
		Properties prop = loadProperties(filePath);
		if(prop == null || prop.isEmpty()){
			return poolConfigs;
		}
		// Each key beginning with topic names a topic in its value, and that topic's settings use
		// the topic as a prefix: for topic.1=orders the thread count comes from orders.numThreads.
		// Properties key order is hash order, so the list order does not follow the file.
		for (Object key : prop.keySet()) {
			if(!((String)key).startsWith(topicPrefix))
				continue;
			ConsumerPoolConfig config = new ConsumerPoolConfig();
			String topic = (String) prop.get(key);
			config.setTopic(topic);
			config.setCorePoolSize(prop.getProperty(topic+"."+"corePoolSize"));
			config.setMaxPoolSize(prop.getProperty(topic+"."+"maxPoolSize"));
			config.setMaxTaskSize(prop.getProperty(topic+"."+"maxTaskSize"));
			config.setKeepAliveTime(prop.getProperty(topic+"."+"keepAliveTime"));
			config.setNumThreads(prop.getProperty(topic+"."+"numThreads"));
			config.setResourceSize(prop.getProperty(topic+"."+"resourceSize"));
			String className = prop.getProperty(topic+"."+"handel");
			try {
				// The handler class needs a public no-arg constructor. On a lookup or creation
				// failure, the config is not added, so no consumer reads the topic. A missing handel
				// key makes Class.forName throw NullPointerException, which is not caught here.
				Class handelClass = Class.forName(className);
				config.setHandel((ConsumerHandel)handelClass.newInstance());
				poolConfigs.add(config);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}	
		return poolConfigs;
	}
	
	
	/**
	 * Loads from the classpath through this class's loader. A missing resource gives a null
	 * stream, Properties.load then throws NullPointerException, and the general catch leaves the
	 * result empty.
	 */
	private static Properties loadProperties(String properties) {
		// 创建Properties对象
		Properties props = new Properties();
		InputStream in = null;
		try {
			// 生成输入流
			in = KafkaConfigPropertiesLoader.class.getClassLoader().getResourceAsStream(properties);
			props.load(in);
		} catch (FileNotFoundException e) {
			logger.error("文件不存在", e.getMessage());
		} catch (IOException ex) {
			logger.error("IO异常", ex.getMessage());
		} catch (Exception e) {
			logger.error("没有配置信息", e.getMessage());
		} finally {
			try {
				// Closing in finally releases the stream whether or not loading failed.
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				logger.error(e.toString(), e);
			}
		}
		return props;
	}
}
