package com.velbenex.framework.sys.log;

import com.velbenex.framework.common.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Base for log4j appenders that buffer events and write them to the database in batches.
 * Subclasses supply append, flushBuffer and close.
 */
public abstract class AbstractBaseAppender extends AppenderSkeleton implements Appender {

    // the jdbc driver class to use
    protected String DRIVER_CLASS = "com.mysql.jdbc.Driver";

    protected Connection connection = null;

    /**
     * Each appender has its own slot. While it is non-null, doLogAsync writes nothing.
     */
    protected Runnable runnable;

    protected int bufferSize = 100;
    /**
     * bufferSize is the flush threshold. maxBuffSize limits growth while no connection is
     * available: above 1000 buffered events, each flush drops the oldest 100.
     */
    protected int maxBuffSize = 1000;
    protected Vector buffer; // buffer until writing to DB
    // bag for buffered events to be removed from buffer after successful DB access
    protected Vector removes;

    protected boolean locationInfo = false;

    public AbstractBaseAppender() {
        this.buffer = new Vector(this.bufferSize);
        this.removes = new Vector(this.bufferSize);
    }

    public boolean getLocationInfo() {
        return this.locationInfo;
    }

    public void setLocationInfo(final boolean flag) {
        this.locationInfo = flag;
    }

    abstract public void append(LoggingEvent event);


    /**
     * 获取Log转义信息
     *
     * @param event
     * @return
     */

    protected String getLogStatement(LoggingEvent event) {
        return getLayout().format(event);
    }

    /**
     * 等级转义
     *
     * @param l
     * @return String
     */
    protected String getLogLevelH(Level l) {
        String ls = "";
        // Levels are matched by int value. Any other value, such as a custom level's, gives an
        // empty string.
        if (l.toInt() == Level.ALL.toInt()) {
            ls = "ALL";
        } else if (l.toInt() == Level.DEBUG.toInt()) {
            ls = "DEBUG";
        } else if (l.toInt() == Level.ERROR.toInt()) {
            ls = "ERROR";
        } else if (l.toInt() == Level.FATAL.toInt()) {
            ls = "FATAL";
        } else if (l.toInt() == Level.INFO.toInt()) {
            ls = "INFO";
        } else if (l.toInt() == Level.OFF.toInt()) {
            ls = "OFF";
        } else if (l.toInt() == Level.WARN.toInt()) {
            ls = "WARN";
        } else if (l.toInt() == Level.TRACE.toInt()) {
            ls = "TRACE";
        }
        return ls;
    }

    @Override
    public void finalize() {
        close();
    }

    /**
     * This appender requires a layout.
     */
    public boolean requiresLayout() {
        return true;
    }


    public abstract void close();


    /**
     * This method is called whenever the <code>buffer</code> reaches the <code>bufferSize</code>.
     */
    public abstract void flushBuffer();

    /**
     * This only raises capacity. Events already buffered stay, and the next append flushes if the
     * size already reaches the new threshold.
     */
    public void setBufferSize(int newBufferSize) {
        bufferSize = newBufferSize;
        buffer.ensureCapacity(bufferSize);
        removes.ensureCapacity(bufferSize);
    }

    public int getBufferSize() {
        return bufferSize;
    }

    protected Connection getConnection() throws SQLException {
        // The connection is taken from ConnectionPool once and then reused for the life of the
        // appender.
        if (connection == null) {
            connection = ConnectionPool.getInstance().getConnection();
        }
        return connection;
    }
}
