package com.velbenex.framework.dubbo.filter;

import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;

/**
 * 服务接收方的拦截器
 */
public interface DubboReceiveInterface {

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
	 * 服务返回内容
	 * 
	 * @param result
	 * @return
	 * @throws RpcException
	 */
	public Result afterCall(Result result) throws RpcException;

}
