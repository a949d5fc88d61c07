/*
 * Starts and stops the Kafka consumers for every configured topic. init asks the connector for
 * numThreads streams per topic and runs one ConsumerTask per stream on a shared fixed thread pool,
 * recording each task for later disposal. Configuration is read once, when the class is first
 * loaded, so later file changes are not seen. dispose stops every task's timer and pool; shutdown
 * then closes the connector, which ends the stream reads, and waits for the reader threads.
 */
package com.velbenex.framework.common.mq.kafka;

import com.alibaba.fastjson.JSON;
import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.mq.ConsumerPoolConfig;
import com.velbenex.framework.common.mq.serializer.KafkaContextDncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kafka.consumer.Consumer;
import kafka.consumer.ConsumerConfig;
import kafka.consumer.KafkaStream;
import kafka.javaapi.consumer.ConsumerConnector;
import kafka.serializer.StringDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsumerThreadServer {
	private static Logger logger = LoggerFactory.getLogger(ConsumerThreadServer.class);

	private static List<ConsumerTask> list = new ArrayList<ConsumerTask>();

	private static ConsumerConnector consumer;

	private static ExecutorService executor;

	private static ConsumerConfig config = KafkaConfigPropertiesLoader
			.getConsumerConfig();
	private static List<ConsumerPoolConfig> poolConfigs = KafkaConfigPropertiesLoader.getPoolConfigs(null);

	public static void init(){
		// Without a consumer config or any topic with a loadable handler, no connector is created,
		// and shutdown then skips the null fields.
		if(config==null||poolConfigs==null||poolConfigs.size()==0){
			logger.error("consumerConfig is null,so hava no consumerServer");
			return;
		}
		logger.error("初始化配置信息--------------->"+JSON.toJSONString(poolConfigs));
		consumer=Consumer.createJavaConsumerConnector(config);

		Map<String, Integer> topicCountMap = new HashMap<String, Integer>();
		Map<String ,ConsumerPoolConfig> topicConfigMap=new HashMap<String, ConsumerPoolConfig>();
		int streamCount = 0;
		for (ConsumerPoolConfig poolConfig : poolConfigs) {
			String topic = poolConfig.getTopic();
			int numThreads = poolConfig.getNumThreads();
			// If two entries name the same topic, the later one replaces the earlier in both maps,
			// yet both thread counts are added to streamCount.
			topicCountMap.put(topic, new Integer(numThreads));
			topicConfigMap.put(topic, poolConfig);
			streamCount += numThreads;
		}
		// Returns, per topic, as many streams as requested; keys are decoded as strings and values
		// by KafkaContextDncoder into ICIPContext.
		Map<String, List<KafkaStream<String, ICIPContext>>> consumerMap = consumer
				.createMessageStreams(topicCountMap,new StringDecoder(null),new KafkaContextDncoder());
		
		// One pool for the streams of every topic, so each stream's blocking read loop gets its
		// own thread and shutdown stops them all.
		executor = Executors.newFixedThreadPool(streamCount);
		// Each stream gets its own ConsumerTask, and all of a topic's tasks share its settings and
		// the same handler instance, so that handler is called from several threads at once.
		Iterator<String> iterator = topicConfigMap.keySet().iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			ConsumerPoolConfig poolConfig = topicConfigMap.get(key);
			int corePoolSize = poolConfig.getCorePoolSize();
			int maxPoolSize = poolConfig.getMaxPoolSize();
			int keepAliveTime = poolConfig.getKeepAliveTime();
			int maxTaskSize = poolConfig.getMaxTaskSize();
			ConsumerHandel handel = poolConfig.getHandel();
			int resourceSize = poolConfig.getResourceSize();
			List<KafkaStream<String, ICIPContext>> streams = consumerMap.get(key);
			for (final KafkaStream<String, ICIPContext> stream : streams) {
				ConsumerTask task = new ConsumerTask(corePoolSize, maxPoolSize, keepAliveTime,
						maxTaskSize, stream, handel,resourceSize);
				list.add(task);
				executor.submit(task);
			}
		}
	}

	public static void dispose() {
		for (ConsumerTask task : list) {
			task.dispose();
		}
		shutdown();
	}
	
	public static void shutdown() {
		// Shutting the connector down first lets the stream iterators end, so the reader loops can
		// return before the 10 s wait runs out.
		if (consumer != null)
			consumer.shutdown();
		if (executor != null)
			executor.shutdown();
		try {
			if (executor != null && !executor.awaitTermination(10000, TimeUnit.MILLISECONDS)) {
				System.out
						.println("Timed out waiting for consumer threads to shut down, exiting uncleanly");
			}
		} catch (InterruptedException e) {
			System.out
					.println("Interrupted during shutdown, exiting uncleanly");
		}
	}
	

}
