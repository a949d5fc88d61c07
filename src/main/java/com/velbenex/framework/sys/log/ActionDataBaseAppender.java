/*
 * Log4j appender that buffers events whose messages are SysLogaction records and batch-inserts
 * them into SYS_LOGACTION. append fixes per-thread data on each event, adds it to the shared
 * buffer and calls flushBuffer once the buffer reaches bufferSize. flushBuffer gets a connection,
 * passes the buffer to doLogAsync and then prunes it. The inherited runnable field is a guard: a
 * write started while another one on this appender is running does nothing.
 */
package com.velbenex.framework.sys.log;

import com.velbenex.framework.common.model.SysLogaction;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.spi.LoggingEvent;

public class ActionDataBaseAppender extends AbstractBaseAppender {

    @Override
    public void flushBuffer() {
        //Remove the used Vector Elements from the Buffer Collection
        removes.ensureCapacity(buffer.size());


        try {
            connection = this.getConnection();
            if (connection != null) {
                LogHolder logHolder = new LogHolder();
                logHolder.setBuffer(buffer);
                this.doLogAsync(logHolder);
                // Once a connection exists, every buffered event is queued for removal, so all of
                // them leave the buffer after this call, whether or not the batch ran or
                // succeeded.
                removes.addAll(buffer);
            } else if (buffer.size() > this.maxBuffSize) {
                // With no connection the buffer keeps growing until it exceeds maxBuffSize; then
                // the oldest maxBuffSize/10 events are dropped, e.g. 1001 events become 901.
                removes.addAll(buffer.subList(0, this.maxBuffSize / 10));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // removes is cleared after use so the next flush starts with an empty list.
        buffer.removeAll(removes);

        removes.clear();
    }

    /**
     * This method is called by the AppenderSkeleton#doAppend method
     */
    public void append(LoggingEvent event) {

        // These getters are called for their side effect: log4j caches the NDC, thread name, MDC
        // copy, rendered message and throwable text on the event, so the values still reflect the
        // logging thread when the buffered event is written later.
        event.getNDC();
        event.getThreadName();
        // Get a copy of this thread's MDC.
        event.getMDCCopy();
        // Location capture is costly and is taken only when locationInfo is set.
        if (locationInfo) {
            event.getLocationInformation();
        }
        event.getRenderedMessage();
        event.getThrowableStrRep();
        buffer.add(event);
        // With the default bufferSize of 100, the hundredth buffered event triggers the flush.
        if (buffer.size() >= bufferSize) {
            flushBuffer();
        }
    }

    @Override
    public void close() {

        // Unlike flushBuffer, close neither fetches a connection nor prunes the buffer; if
        // connection was never set, the write's exception is caught and printed inside the
        // Runnable.
        LogHolder logHolder = new LogHolder();
        logHolder.setBuffer(buffer);
        this.doLogAsync(logHolder);
        this.closed = true;
    }

    /**
     * 将缓冲中的操作日志批量写入 SYS_LOGACTION
     *
     * @param logHolder
     */
    private void doLogAsync(final LogHolder logHolder) {

        // Work runs only when no write is in progress. The Runnable runs on the calling thread and
        // clears the appender's slot when done; otherwise this returns without writing.
        if (runnable == null) {
            runnable = new Runnable() {
                public void run() {
                    PreparedStatement ps = null;
                    try {

                        Vector<?> buffer = logHolder.getBuffer();
                        String sql = "INSERT INTO SYS_LOGACTION (" + "AC_OWNERMODEL, AC_DESCRIPTION, AC_EXECTYPE, AC_OPERATETYPE, "
                                + "AC_DETAIL,AC_EXECORDER,AC_RECORD,AC_CLASS, AC_BEGINTIME, AC_ENDTIME, AC_METHOD" + ") VALUES(?,?,?,?,?,?,?,?,?,?,?)";


                        try {
                            // Autocommit is off for the batch. Turning it back on in finally commits
                            // the rows the batch wrote, also when it failed.
                            connection.setAutoCommit(false);
                            ps = connection.prepareStatement(sql);
                            LoggingEvent logEvent = null;

                            for (int i = 0; i < buffer.size(); i++) {
                                logEvent = (LoggingEvent) buffer.get(i);
                                // Each event's message must be a SysLogaction; any other message
                                // makes the cast throw, the outer catch prints it, and no batch is
                                // executed for the whole buffer.
                                SysLogaction sl = (SysLogaction) logEvent.getMessage();


                                ps.setString(1, sl.getAcOwnermodel());//所属模块
                                ps.setString(2, sl.getAcDescription());
                                ps.setString(3, sl.getAcExectype());
                                ps.setString(4, sl.getAcOperatetype());
                                ps.setString(5, sl.getAcDetail());
                                ps.setString(6, sl.getAcExecorder());
                                ps.setString(7, sl.getAcRecord());
                                ps.setString(8, sl.getAcClass());
                                ps.setString(9, sl.getAcBegintime());
                                ps.setString(10, sl.getAcEndtime());
                                ps.setString(11, sl.getAcMethod());


                                ps.addBatch();
                            }

                            // 执行
                            ps.executeBatch();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } finally {
                            if (ps != null) {
                                ps.close();
                            }
                            // If this call throws, the outer catch prints the exception and the
                            // slot is still cleared below.
                            connection.setAutoCommit(true);
                        }

                    } catch (Exception ex) {//异常
                        ex.printStackTrace();
                    }

                    // Both catches swallow exceptions, so this line runs after a failed write too
                    // and lets the next flush write again.
                    runnable = null;
                }
            };

            runnable.run();
        }
    }
}
