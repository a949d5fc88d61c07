/*
 * Dubbo filter that forwards each invocation to the next invoker as received. For two-argument
 * calls it first converts every argument to bytes through ObjectUtil.ObjectToByte and decodes each
 * as a UTF-8 string. It then assembles a separate RpcInvocation with the same attachments,
 * invoker, method name and parameter types. The call itself still uses the original invocation.
 */
package com.velbenex.framework.dubbo.filter;

import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.alibaba.dubbo.rpc.RpcInvocation;
import com.velbenex.framework.common.ObjectUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class SpecialCallFileter implements Filter {

	@Override
	public Result invoke(Invoker<?> invoker, Invocation invocation)
			throws RpcException {
		if (invocation != null && invocation.getArguments().length == 2) {
			RpcInvocation in = new RpcInvocation();
			Object[] arguments = invocation.getArguments();
			Object[] copyArray = new Object[arguments.length];
			for (int i = 0; i < arguments.length; i++) {
				byte[] byteArray = ObjectUtil.ObjectToByte(arguments[i]);
				// UTF-8 is a charset every JVM must support, so this catch does not trigger in
				// practice.
				try {
					copyArray[i] = new String(byteArray, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new RpcException(e);
				}
			}
			in.setArguments(copyArray);
			Map<String, String> attachments = invocation.getAttachments();
			in.setAttachments(attachments);
			in.setInvoker(invocation.getInvoker());
			in.setMethodName(invocation.getMethodName());
			in.setParameterTypes(invocation.getParameterTypes());
			return invoker.invoke(invocation);

		}
		return invoker.invoke(invocation);
	}

}
