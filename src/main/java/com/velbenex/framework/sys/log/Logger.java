package com.velbenex.framework.sys.log;

import com.velbenex.framework.common.model.SysLogaction;

import org.apache.log4j.Level;

/**
 * 操作日志: logs a SysLogaction as the message of a log4j event at the ACTION level, which
 * ActionDataBaseAppender writes to SYS_LOGACTION.
 */
public class Logger {

    /**
     * Above FATAL, so every logger that is not OFF passes it on.
     */
    public static final Level ACTION = new ActionLogLevel(60000, "ACTION", 6);

    private org.apache.log4j.Logger logger;

    private Logger(Class<?> clazz) {
        this.logger = org.apache.log4j.Logger.getLogger(clazz);
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz);
    }

    public void charge(SysLogaction action) {
        logger.log(ACTION, action);
    }
}
