package com.velbenex.framework.dubbo.filter;

import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;

/**
 * 服务调用前前的校验
 */
public interface DubboCallInterface {
	/**
	 * 在调用服务之前进行预发检验
	 * 
	 * @param invocation
	 *            请求参数
	 * @throws RpcException
	 *             异常信息
	 */
	public void beforeCall(Invocation invocation) throws RpcException;

	/**
	 * 服务返回内容后的解密等操作
	 * 
	 * @param result
	 * @return
	 * @throws RpcException
	 */
	public Result afterCall(Result result) throws RpcException;

}
