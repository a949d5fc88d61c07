/*
 * Contract for checking a request header and body map; DubboReceiveRequestFilter runs doCheck
 * before the service and stops on any exception.
 */
package com.velbenex.framework.dubbo.filter;

import com.velbenex.framework.common.data.message.AbstractRequestHeader;

import java.util.HashMap;

public interface DubboCheckParamInterface {
	

	/**
	 * 基本检验
	 * 
	 * @param requestHeader
	 * @param requestBody
	 * @throws Exception
	 */
	public void doCheck(AbstractRequestHeader requestHeader,HashMap<String, Object> requestBody) throws Exception;

	 

}
