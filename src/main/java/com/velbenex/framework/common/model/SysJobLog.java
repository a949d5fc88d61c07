package com.velbenex.framework.common.model;

/**
 * 任务日志 SYS_JOB_LOG: named by SysJobLogMapper only.
 */
public class SysJobLog {

}
