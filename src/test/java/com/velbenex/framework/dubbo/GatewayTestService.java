package com.velbenex.framework.dubbo;

import com.velbenex.framework.common.data.message.RequestHeader;
import com.velbenex.framework.common.exception.RemoteServiceException;

import java.util.HashMap;

/**
 * The provider's service: its method is named like the gateway service code.
 */
public interface GatewayTestService {

	HashMap<String, Object> dubboGwQuery(RequestHeader header, HashMap<String, Object> body) throws RemoteServiceException;

	String echo(String text);
}
