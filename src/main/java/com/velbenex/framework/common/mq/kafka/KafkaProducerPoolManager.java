/*
 * Wraps outgoing payloads in an ICIPContext and hands them to Kafka through a ProducerPool.
 * initlize must run before any send, because it builds the pool that every send borrows from. Each
 * send borrows a producer and builds keyed messages for the topic with no key. It sends them and,
 * in a finally block, hands the producer back to the pool. Any exception is logged and turned into
 * a false result rather than thrown.
 */
package com.velbenex.framework.common.mq.kafka;

import com.velbenex.framework.common.constant.ICIPConstants;
import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.data.message.AbstractRequestHeader;
import com.velbenex.framework.common.exception.SysException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 缓存池管理程序
 * 
 */
public class KafkaProducerPoolManager {
	private static final Logger logger = LoggerFactory
			.getLogger(KafkaProducerPoolManager.class);
	// 消息队列对列,此对列现在存在于内存中，容量为100个
	private BlockingQueue<ICIPContext> requestQueue;
	private ProducerPool serviceWorkerPool;

	/**
	 * Creates the pool with its default configuration and a producer from the factory; a send
	 * before this call would meet a null pool.
	 */
	public void initlize() {
		logger.error("----------开始初始化kafka生产者队列-----------");
		requestQueue = new LinkedBlockingQueue<ICIPContext>(100);
		serviceWorkerPool = new ProducerPool(KafkaProducerFactory.getProducer());
	}

	/**
	 * Puts the header and body into one fresh context under the request head and body keys, so
	 * both travel in a single message.
	 */
	public boolean send(String topic, AbstractRequestHeader requestHeader,
			Map<?, ?> body) {
		boolean isSuccess = true;
		ICIPContext context = new ICIPContext();
		context.addFieldData(ICIPConstants.REQUEST_HEAD, requestHeader);
		context.addFieldData(ICIPConstants.REQUEST_BODY, body);
		KeyedMessage<Integer, ICIPContext> data = new KeyedMessage<Integer, ICIPContext>(
				topic, context);
		Producer<Integer, ICIPContext> producer = null;
		try {
			// Blocks until the pool has an idle producer or may create one; failures while
			// creating or sending land in the catch blocks below.
			producer = serviceWorkerPool.getFreeResource(0);
			producer.send(data);
		} catch (SysException e) {
			isSuccess = false;
			logger.error("kafka系统异常", e);
		} catch (TimeoutException e) {
			isSuccess = false;
			logger.error("kafka获取资源超时", e);
		} catch (Exception e) {
			isSuccess = false;
			logger.error("kafka发送失败", e);
		} finally {
			// Only a producer that was actually borrowed is handed back; if borrowing failed there
			// is nothing to return.
			if (producer != null)
				serviceWorkerPool.releaseBusyResource(producer);
		}
		return isSuccess;
	}

	public boolean send(String topic, ICIPContext context) {
		boolean isSuccess = true;
		Producer<Integer, ICIPContext> producer = null;
		KeyedMessage<Integer, ICIPContext> data = new KeyedMessage<Integer, ICIPContext>(
				topic, context);
		try {
			producer = serviceWorkerPool.getFreeResource(0);
			producer.send(data);
		} catch (SysException e) {
			isSuccess = false;
			logger.error("kafka系统异常", e);
		} catch (TimeoutException e) {
			isSuccess = false;
			logger.error("kafka获取资源超时", e);
		} catch (Exception e) {
			isSuccess = false;
			logger.error("kafka发送失败", e);
		} finally {
			// Called even when borrowing failed; the pool acts only on a producer it finds in its
			// in-use list, so releasing one it never handed out changes nothing.
			serviceWorkerPool.releaseBusyResource(producer);
			// These debug lines report the total, idle and in-use producer counts as seen just
			// after the release.
			logger.debug("------resouce---------size:>"
					+ serviceWorkerPool.getCurrentResourceNumber());
			logger.debug("------Idle---------size:>"
					+ serviceWorkerPool.getCurrentIdleSize());
			logger.debug("------Idle---------size:>"
					+ serviceWorkerPool.getCurrentUsingSize());
		}
		return isSuccess;
	}

	/**
	 * Sends the whole list through one borrowed producer in a single call; an empty list sends
	 * nothing but still borrows and returns a producer and reports true.
	 */
	public boolean send(String topic, List<ICIPContext> list) {
		boolean isSuccess = true;
		Producer<Integer, ICIPContext> producer = null;
		List<KeyedMessage<Integer, ICIPContext>> keyedMessages = new ArrayList<KeyedMessage<Integer, ICIPContext>>();
		try {
			producer = serviceWorkerPool.getFreeResource(0);
			for (ICIPContext context : list) {
				KeyedMessage<Integer, ICIPContext> data = new KeyedMessage<Integer, ICIPContext>(
						topic, context);
				keyedMessages.add(data);
			}
			if (!keyedMessages.isEmpty())
				producer.send(keyedMessages);
		} catch (SysException e) {
			isSuccess = false;
			logger.error("kafka系统异常", e);
		} catch (TimeoutException e) {
			isSuccess = false;
			logger.error("kafka获取资源超时", e);
		} catch (Exception e) {
			isSuccess = false;
			logger.error("kafka发送失败", e);
		} finally {
			serviceWorkerPool.releaseBusyResource(producer);
		}
		return isSuccess;
	}

}
