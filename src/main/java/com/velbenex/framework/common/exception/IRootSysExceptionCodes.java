package com.velbenex.framework.common.exception;

/**
 * 根异常，所有根异常需继承该类
 * Each value here must stay distinct, because the exception carries only this string to tell
 * these errors apart.
 */
public interface IRootSysExceptionCodes {

    /**
     * 系统错误
     */
    String SYSTEM_ERROR = "E990000";

    /**
     * 超时
     */
    String SYSTEM_TIMEOUT = "E990001";

    /**
     * 超限
     */
    String SYSTEM_LIMITED = "E990002";
    /**
     * 线程繁忙
     */
    String SYSTEM_THREAD = "E990003";
    /**
     * 资源错误
     */
    String SYSTEM_RESOURCE = "E990004";

    /**
     * 格式转换错误
     */
    String SYSTEM_FORMAT = "E990005";

    /**
     * 任务错误
     */
    String SYSTEM_TASK = "E990006";
    String BUILE_SERIAL_NO_ERROR = "E990007";
}
