/*
 * Consumer-side Dubbo filter that returns a cached result when one exists. Otherwise it runs the
 * remote call between the callInterceptor bean's beforeCall and afterCall hooks, then caches the
 * outcome under the "CALL" cache type. Caching and copying apply only to invocations with exactly
 * two arguments, a header and a body map. Cache failures in either direction are logged and do not
 * stop the call. Before sending, the header gets the system code from the SYSTEM_ID system cache
 * entry, which DubboReceiveRequestFilter checks against its accessSystem list.
 */
package com.velbenex.framework.dubbo.filter;

import com.alibaba.dubbo.common.Constants;
import com.alibaba.dubbo.common.extension.Activate;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.RpcInvocation;
import com.velbenex.framework.common.ApplicationContextUtil;
import com.velbenex.framework.common.cache.util.CacheUtil;
import com.velbenex.framework.common.data.message.RequestHeader;
import com.velbenex.framework.common.exception.AppException;
import com.velbenex.framework.common.model.SysPara;
import com.velbenex.framework.dubbo.cache.DubboCacheHelper;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Activate(group = Constants.CONSUMER)
public class DubboCallFilter implements Filter {
	private final static Log logger = LogFactory.getLog(DubboCallFilter.class);

	private final String cacheType = "CALL";
	private DubboCallInterface callInterceptor;

	public Result invoke(Invoker<?> invoker, Invocation invocation)
			throws RpcException {
		Result cacheResult = null;
		try {
			// A lookup error, including the AppException for a null header, is logged and treated
			// as a miss, so the call still goes out.
			cacheResult = getCacheService(invocation);
		} catch (Exception e) {
			logger.error("获取缓存结果出错", e);
		}

		// A hit skips both interceptor hooks and the remote call.
		if (cacheResult != null) {
			return cacheResult;
		}
		// The bean is fetched from the application context on every call that misses the cache.
		callInterceptor = (DubboCallInterface) ApplicationContextUtil
				.getBean("callInterceptor");
		callInterceptor.beforeCall(invocation);
		Result result = invoker.invoke(copyInvocation(invocation));
		result = callInterceptor.afterCall(result);

		try {
			setCacheService(invocation, result);
		} catch (Exception e) {
			logger.error("设置缓存出错", e);
		}
		return result;
	}

	private void setCacheService(Invocation invocation, Result result) {
		if (invocation != null && invocation.getArguments().length == 2) {
			DubboCacheHelper.setCacheServiceByParam(invocation, result,
					cacheType);
		} else {
			return;
		}
	}

	private Result getCacheService(Invocation invocation) throws AppException {

		if (invocation != null && invocation.getArguments().length == 2) {
			Object temp = invocation.getArguments()[0];
			if (temp == null) {
				throw new AppException("报文头空！");
			}
			return DubboCacheHelper.getCacheServiceByParam(invocation,
					cacheType);
		} else {
			return null;
		}
	}

	private Invocation copyInvocation(Invocation invocation) {
		if (invocation != null && invocation.getArguments().length == 2) {
			Object[] arguments = invocation.getArguments();
			RequestHeader header = (RequestHeader) arguments[0];
			@SuppressWarnings("unchecked")
			HashMap<String, Object> body = (HashMap<String, Object>) arguments[1];
			/***** 增加内部访问标识 ***********/
			Object systemIdTemp = CacheUtil.getSysCahce("SYSTEM_ID");
			// If SYSTEM_ID is not cached, the header keeps the system code it already had; a blank
			// code passes the provider's access check.
			if (systemIdTemp != null) {
				SysPara para = (SysPara) systemIdTemp;
				header.setSystemCode(para.getParamValue());
			}

			Object newArguments[] = new Object[] { header, body };

			// The new invocation carries the original attachments, invoker, method name and
			// parameter types, so only the argument array is new.
			RpcInvocation invocat = new RpcInvocation();
			invocat.setArguments(newArguments);
			invocat.setAttachments(invocation.getAttachments());
			invocat.setInvoker(invocation.getInvoker());
			invocat.setMethodName(invocation.getMethodName());
			invocat.setParameterTypes(invocation.getParameterTypes());
			return invocat;
		} else {
			return invocation;
		}
	}

}
