/*
 * Provider-side Dubbo filter that first rejects callers whose header system code is not in the
 * accessSystem list. For two-argument header/body calls it then returns a "RECEIVE" cached result
 * if one exists. Otherwise it validates the request through the checkParam bean and runs the
 * service between the receiveInterceptor bean's hooks, caching the result afterwards. Calls with
 * any other number of arguments skip caching, validation and the hooks. The beans are looked up
 * from the application context on each call.
 */
package com.velbenex.framework.dubbo.filter;

import com.alibaba.dubbo.common.Constants;
import com.alibaba.dubbo.common.extension.Activate;
import com.alibaba.dubbo.common.utils.StringUtils;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.RpcResult;
import com.velbenex.framework.common.ApplicationContextUtil;
import com.velbenex.framework.common.data.message.AbstractRequestHeader;
import com.velbenex.framework.common.exception.RemoteServiceException;
import com.velbenex.framework.common.exception.SysException;
import com.velbenex.framework.dubbo.cache.DubboCacheHelper;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Activate(group = Constants.PROVIDER)
public class DubboReceiveRequestFilter implements Filter {
	
	private final static Log logger = LogFactory
	.getLog(DubboReceiveRequestFilter.class);
	private DubboReceiveInterface receiveInterceptor;
	private DubboCheckParamInterface checkParam;

	private final String cacheType = "RECEIVE";

	@SuppressWarnings("unchecked")
	public Result invoke(Invoker<?> invoker, Invocation invocation)
			throws RpcException {
		if(!checkAccessSyste(invocation)){
			// The access check runs before the cache lookup, so a rejected caller never receives a
			// cached result.
			throw new RpcException(new SysException("IICIPBCC00017"));
		}

		if (invocation != null && invocation.getArguments().length == 2) {
			AbstractRequestHeader header = (AbstractRequestHeader) invocation
					.getArguments()[0];
			header.getServiceCode();
			// Unlike the cache store below, a failure in this lookup is not caught and propagates
			// out of invoke.
			Result cacheResult = getCacheService(invocation);

			if (cacheResult != null) {
				return cacheResult;
			}

			HashMap<String, Object> body = null;
			if (invocation.getArguments()[1] != null) {
				body = (HashMap<String, Object>) invocation.getArguments()[1];
			}

			try {
				checkParam = (DubboCheckParamInterface) ApplicationContextUtil
						.getBean("checkParam");
				checkParam.doCheck(header, body);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
				// A RemoteServiceException is returned as the result's exception, so it reaches
				// the caller through the Result rather than as an RpcException; any other
				// exception is wrapped in RpcException.
				if (e instanceof RemoteServiceException) {
					RpcResult re = new RpcResult();
					re.setException(e);
					return re;
				} else {
					throw new RpcException(e);
				}
			}
			receiveInterceptor = (DubboReceiveInterface) ApplicationContextUtil
					.getBean("receiveInterceptor");

			receiveInterceptor.beforeCall(invocation);
			Result result = invoker.invoke(invocation);
			result = receiveInterceptor.afterCall(result);
			try {
				setCacheService(invocation, result);
			} catch (Exception e) {
				logger.error("设置缓存出错", e);
			}
			return result;

		} else {
			return invoker.invoke(invocation);
		}

	}

	/**
	 * getCacheService: 从缓存中获取服务结果 <br/>
	 * 
	 * @param invocation
	 * @return
	 */
	private Result getCacheService(Invocation invocation) {
		return DubboCacheHelper
				.getCacheServiceByParam(invocation, cacheType);
	}

	/**
	 * setCacheService: 将服务结果写入缓存 <br/>
	 * 
	 * @param invocation
	 * @param result
	 */
	public void setCacheService(Invocation invocation, Result result) {
		DubboCacheHelper.setCacheServiceByParam(invocation, result, cacheType);
	}

	/**
	 * checkAccessSyste: 校验调用方系统是否在允许访问的系统列表中 <br/>
	 * 
	 * @param invocation
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean checkAccessSyste(Invocation invocation) {
		List<String> access = (List<String>) ApplicationContextUtil
				.getBean("accessSystem");
		if (invocation != null && invocation.getArguments().length == 2) {
			AbstractRequestHeader header = (AbstractRequestHeader) invocation
					.getArguments()[0];
			String systemCode = header.getSystemCode();
			// A missing or blank code is let through; otherwise it must match a list entry
			// ignoring case, so "abc" matches "ABC", and an empty list rejects every non-blank
			// code.
			if (StringUtils.isBlank(systemCode)) {
				return true;
			}
			for (int i = 0; i < access.size(); i++) {
				String temp = access.get(i);
				if (systemCode.toLowerCase().equals(temp.toLowerCase())) {
					return true;
				}
			}
			return false;
		}
		// Null invocations and those without exactly two arguments are not checked.
		return true;
	}

}
