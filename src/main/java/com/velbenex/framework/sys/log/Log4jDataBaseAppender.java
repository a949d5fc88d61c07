package com.velbenex.framework.sys.log;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Vector;

import org.apache.log4j.spi.LoggingEvent;

/**
 * Writes general log4j events to SYS_LOG4J_MSG in batches.
 */
public class Log4jDataBaseAppender extends AbstractBaseAppender {

    @Override
    public void flushBuffer() {
        //Remove the used Vector Elements from the Buffer Collection
        removes.ensureCapacity(buffer.size());


        try {
            connection = this.getConnection();
            // With a connection the whole buffer is written and then dropped. Without one, past
            // maxBuffSize the oldest tenth is discarded per flush.
            if (connection != null) {
                LogHolder logHolder = new LogHolder();
                logHolder.setBuffer(buffer);
                this.doLogAsync(logHolder);
                removes.addAll(buffer);
            } else if (buffer.size() > this.maxBuffSize) {
                removes.addAll(buffer.subList(0, this.maxBuffSize / 10));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        buffer.removeAll(removes);

        removes.clear();
    }

    /**
     * This method is called by the AppenderSkeleton#doAppend method
     */
    public void append(LoggingEvent event) {

        event.getNDC();
        event.getThreadName();
        // Get a copy of this thread's MDC.
        event.getMDCCopy();
        // The write stores the location whatever locationInfo says, so it is taken here, on the
        // logging thread.
        event.getLocationInformation();
        event.getRenderedMessage();
        event.getThrowableStrRep();
        buffer.add(event);
        if (buffer.size() >= bufferSize)
            flushBuffer();
    }

    @Override
    public void close() {

        // Closing flushes, so buffered events are written if a connection can be had.
        flushBuffer();
        this.closed = true;
    }

    /**
     * 将缓冲中的日志批量写入 SYS_LOG4J_MSG
     *
     * @param logHolder
     */
    private void doLogAsync(final LogHolder logHolder) {

        // This writes only when no write of this appender is in progress. It runs synchronously,
        // then clears the slot.
        if (runnable == null) {
            runnable = new Runnable() {
                public void run() {
                    PreparedStatement ps = null;
                    try {

                        Vector<?> buffer = logHolder.getBuffer();
                        String sql = "INSERT INTO SYS_LOG4J_MSG ("

                                + "\tLOG_CLASS, "

                                + "\tLOG_LEVEL,"

                                + "\tLOG_MSG,"

                                + "\tLOG_DATE, "

                                + "\tLOG_USER_ID,"

                                + "\tLOG_USER_NAME, "

                                + "\tLOG_USER_ACCOUNT) values(?,?,?,?,?,?,?)";

                        // Autocommit stays off during the batch. Turning it back on in finally
                        // commits the rows the batch wrote, also when it failed.
                        connection.setAutoCommit(false);
                        ps = connection.prepareStatement(sql);
                        LoggingEvent logEvent = null;
                        String clazz = null;
                        String level = null;
                        String message = null;
                        Timestamp time = null;
                        Long userId = null;
                        String userName = null;
                        String userAccount = null;
                        for (int i = 0; i < buffer.size(); i++) {
                            logEvent = (LoggingEvent) buffer.get(i);
                            // Location was taken in append, whatever the locationInfo flag says.
                            clazz = logEvent.getLocationInformation().fullInfo;
                            level = getLogLevelH(logEvent.getLevel());
                            // A null message is stored as an empty string.
                            message = logEvent.getMessage() == null ? "" : logEvent.getMessage().toString();
                            time = new Timestamp(logEvent.timeStamp);

                            // User fields come from the MDC copy the event took in append.
                            userId = (Long) logEvent.getMDC("current_user_id");
                            userName = (String) logEvent.getMDC("current_user_name");
                            userAccount = (String) logEvent.getMDC("current_user_account");

                            ps.setString(1, clazz);
                            ps.setString(2, level);
                            ps.setString(3, message);
                            ps.setTimestamp(4, time);

                            // A missing user id is stored as 0.
                            ps.setLong(5, userId == null ? 0 : userId.longValue());
                            ps.setString(6, userName);
                            ps.setString(7, userAccount);

                            ps.addBatch();
                        }

                        // 执行
                        ps.executeBatch();

                    } catch (Exception ex) {//异常
                        ex.printStackTrace();
                    } finally {
                        try {
                            if (ps != null) {
                                ps.close();
                            }
                            connection.setAutoCommit(true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    runnable = null;
                }
            };

            runnable.run();
        }
    }
}
