/*
 * A log4j Level subclass whose constructor passes the numeric level, its name and syslog
 * equivalent unchanged to Level.
 */
package com.velbenex.framework.sys.log;

import org.apache.log4j.Level;

public class ActionLogLevel extends Level {
    private static final long serialVersionUID = -5090874944755951063L;

    /**
     * @param level
     * @param levelStr
     * @param syslogEquivalent
     */
    public ActionLogLevel(int level, String levelStr, int syslogEquivalent) {
        super(level, levelStr, syslogEquivalent);
    }
}
