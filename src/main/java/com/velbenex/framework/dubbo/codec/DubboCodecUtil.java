/*
 * Converts a two-element header/body argument array to and from encrypted JSON strings, and
 * supplies a shared DubboMessageFilter bean. The two conversion methods mirror each other: header
 * and body are serialized and passed through Encryption separately. The decrypt side therefore
 * expects exactly the two strings the encrypt side returns, in the same order.
 */
package com.velbenex.framework.dubbo.codec;

import com.alibaba.fastjson.JSONObject;
import com.velbenex.framework.common.ApplicationContextUtil;
import com.velbenex.framework.common.encrypt.impl.Encryption;
import com.velbenex.framework.dubbo.filter.DubboMessageFilter;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DubboCodecUtil {

	private final static Log logger = LogFactory.getLog(DubboCodecUtil.class);
	private static DubboMessageFilter messageFilter;

	/**
	 * 加密
	 * 
	 * @param args
	 *            报文头和报文体
	 * @return 加密后的报文头和报文体
	 */
	public static Object[] encryptInvocationArguments(Object... args) {
		// args[0] must be a JSONObject or the cast fails; args[1] may be any object fastjson can
		// serialize.
		String headerStr = JSONObject
				.toJSONString((JSONObject) args[0]);
		headerStr = Encryption.encryption(headerStr);
		String bodyStr = JSONObject.toJSONString(args[1]);
		bodyStr = Encryption.encryption(bodyStr);
		Object[] encryptParam = { headerStr, bodyStr };
		logger.info("加密后参数----------->" + headerStr + "报文体:" + bodyStr);
		return encryptParam;
	}

	@SuppressWarnings("unchecked")
	public static Object[] dencryptInvocationArguments(Object... args)
			throws Exception {
		String headerStr = Encryption.decryption((String) args[0]);
		JSONObject header = JSONObject.parseObject(headerStr);
		String bodyStr = Encryption.decryption((String) args[1]);
		HashMap<String, Object> body = JSONObject.parseObject(bodyStr,
				HashMap.class);
		Object[] decryptParam = { header, body };
		return decryptParam;
	}

	public static DubboMessageFilter getMessageFilter() {
		// The bean is looked up on the first call and kept in the static field for later calls.
		if (messageFilter == null) {
			messageFilter = (DubboMessageFilter) ApplicationContextUtil
					.getBean("messageFilter");
		}
		return messageFilter;
	}

}
