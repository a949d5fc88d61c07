/*
 * Checks that Log4jDataBaseAppender writes log events to SYS_LOG4J_MSG: through the logger
 * log4j.xml configures, and through appenders built in the test with a small buffer. Messages
 * carry a UUID, so only rows from the current run match. The table is read over a separate
 * JdbcTemplate connection to the local MySQL test database.
 */
package com.velbenex.framework.sys.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mysql.cj.jdbc.JdbcConnection;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Job 16: events of a logger that log4j.xml gives a Log4jDataBaseAppender go to SYS_LOG4J_MSG.
 */
public class Log4jDataBaseAppenderTest {
	private static final Logger LOG = Logger.getLogger(Log4jDataBaseAppenderTest.class);

	private final JdbcTemplate jdbc = new JdbcTemplate(
			new DriverManagerDataSource("jdbc:mysql://127.0.0.1:3306/test?useSSL=false", "root", ""));

	private List<Map<String, Object>> rows(String message) {
		return jdbc.queryForList("SELECT * FROM SYS_LOG4J_MSG WHERE LOG_MSG = ?", message);
	}

	@Test
	public void configuredLoggerWritesItsEventsToTheTable() {
		String message = "wt-db " + UUID.randomUUID();
		// Removed in finally, so later events do not carry the user name.
		MDC.put("current_user_name", "tester");
		try {
			LOG.info(message);
		} finally {
			MDC.remove("current_user_name");
		}
		// The debug event writes no row, so exactly one row is expected.
		LOG.debug(message);

		List<Map<String, Object>> rows = rows(message);
		assertEquals(1, rows.size());
		// With no current_user_id in the MDC, LOG_USER_ID is stored as 0.
		assertEquals("INFO|tester|0", rows.get(0).get("LOG_LEVEL") + "|" + rows.get(0).get("LOG_USER_NAME") + "|" + rows.get(0).get("LOG_USER_ID"));
		assertTrue(String.valueOf(rows.get(0).get("LOG_CLASS")).contains(getClass().getName()));
	}

	@Test
	public void eventsWaitInTheBufferUntilItIsFullOrClosedAndKeepTheirUser() {
		Log4jDataBaseAppender appender = new Log4jDataBaseAppender();
		appender.setLayout(new PatternLayout("%m"));
		// Two events stay below the buffer of 3, so nothing is written until close().
		appender.setBufferSize(3);
		String message = "wt-db " + UUID.randomUUID();
		for (long user = 7; user < 9; user++) {
			// The id is read per event: events appended with 7 and 8 keep those ids, even though
			// the MDC holds 8 when close() writes them.
			MDC.put("current_user_id", user);
			appender.doAppend(new LoggingEvent(Logger.class.getName(), LOG, Level.WARN, message, null));
		}
		assertEquals(0, rows(message).size());
		appender.close();
		MDC.remove("current_user_id");
		// ORDER BY fixes the list order for the comparison.
		assertEquals(Arrays.asList(7L, 8L), jdbc.queryForList("SELECT LOG_USER_ID FROM SYS_LOG4J_MSG WHERE LOG_MSG = ? ORDER BY LOG_USER_ID",
				Long.class, message));
	}

	@Test
	public void aFailedBatchCommitsTheRowsItWroteAndClosesItsStatement() throws Exception {
		Log4jDataBaseAppender appender = new Log4jDataBaseAppender();
		appender.setLayout(new PatternLayout("%m"));
		// A buffer of 2 writes both events on the second append.
		appender.setBufferSize(2);
		String message = "wt-db " + UUID.randomUUID();
		// %129s left-pads to 129 characters, a user name the test expects the insert to reject.
		for (String name : new String[] { "tester", String.format("%129s", "over LOG_USER_NAME") }) {
			MDC.put("current_user_name", name);
			appender.doAppend(new LoggingEvent(Logger.class.getName(), LOG, Level.WARN, message, null));
		}
		MDC.remove("current_user_name");
		assertEquals(1, rows(message).size());
		// The first row is committed, auto-commit is restored and no statement is left open; the
		// appender is never closed, so the test closes the connection.
		assertTrue(appender.connection.getAutoCommit());
		assertEquals(0, appender.connection.unwrap(JdbcConnection.class).getActiveStatementCount());
		appender.connection.close();
	}
}
