package com.velbenex.framework.common.control.handler;

import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.exception.AppException;
import com.velbenex.framework.common.exception.SysException;

public interface ControlHandlerChain {
    /**
     * 执行控制层链式调用
     * @param context ICIPContext上下文
     * @throws AppException 应用服务异常
     * @throws SysException 系统异常
     */
    void handlerChain(ICIPContext context) throws AppException, SysException;
}
