/*
 * Kafka consumer callback for the example that only logs. A single ICIPContext has its bmtCode, to
 * and params fields written in one info line, and a batch logs just its size. The header-and-body,
 * body-only and body-list callbacks accept their input and do nothing.
 */
package com.velbenex.example;

import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.data.message.AbstractRequestHeader;
import com.velbenex.framework.common.mq.kafka.ConsumerHandel;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The example's handler of topic sendMsg: logs each message it receives.
 */
public class LoggingConsumerHandel implements ConsumerHandel {
	private static final Logger log = Logger.getLogger(LoggingConsumerHandel.class);

	@Override
	public void handel(ICIPContext context) throws Exception {
		// A missing field reads as null, which string concatenation prints as "null", for example
		// "to=null".
		log.info("received message: bmtCode=" + context.getFieldDataValue("bmtCode") + " to="
				+ context.getFieldDataValue("to") + " params=" + context.getFieldDataValue("params"));
	}

	@Override
	public void handel(AbstractRequestHeader header, Map<?, ?> body) throws Exception {
	}

	@Override
	public void handelBodys(List<Map<?, ?>> bodys) throws Exception {
	}

	@Override
	public void handel(Map<?, ?> body) throws Exception {
	}

	@Override
	public void handel(List<ICIPContext> contexts) throws Exception {
		log.info("received a batch of " + contexts.size());
	}
}
