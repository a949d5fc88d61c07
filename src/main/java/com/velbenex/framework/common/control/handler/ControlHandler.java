/*
 * Declares one processing step that receives an ICIPContext and may throw AppException or
 * SysException, leaving the business logic to implementing classes.
 */
package com.velbenex.framework.common.control.handler;

import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.exception.AppException;
import com.velbenex.framework.common.exception.SysException;

public interface ControlHandler {
    /*
        处理方法，调用业务处理方法，业务逻辑委托给具体实现类
     */
    void handle(ICIPContext context)
            throws AppException, SysException;
}
