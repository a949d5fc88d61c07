package com.velbenex.framework.dubbo.filter;

public interface DubboMessageFilter {
	/**
	 * 消息拦截
	 * 
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public Object inMessage(Object obj) throws Exception;

	/**
	 * 发送的消息拦截
	 * 
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public Object outMessage(Object obj) throws Exception;

}
