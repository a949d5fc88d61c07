/*
 * Checks the rows that @LogAction methods of a Spring bean write to SYS_LOGACTION, and how
 * ActionDataBaseAppender behaves when a batch fails. Every row carries the MODEL owner, so
 * deleteRows before each test and rows() only touch this class's rows. One test also runs the
 * log4j database appender on another thread at the same time as the advised calls.
 */
package com.velbenex.framework.sys.advice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mysql.cj.jdbc.JdbcConnection;
import com.velbenex.framework.common.model.SysLogaction;
import com.velbenex.framework.sys.annotation.ActionExecOrder;
import com.velbenex.framework.sys.annotation.ActionRecordParamAndRtnVal;
import com.velbenex.framework.sys.annotation.LogAction;
import com.velbenex.framework.sys.log.ActionDataBaseAppender;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Job 15: a @LogAction method of a Spring bean writes one SYS_LOGACTION row per normal return.
 */
public class SysLogAdviceTest {
	/**
	 * AC_OWNERMODEL of every row written here; used as the filter when deleting and counting rows.
	 */
	private static final String MODEL = "wt-db-action-test";

	public interface Service {
		String save(String name);

		void fail();
	}

	public static class ServiceImpl implements Service {
		/**
		 * Every attribute is set, so the test can check each column; the second method sets only
		 * ownermodel.
		 */
		@LogAction(ownermodel = MODEL, description = "save a row", exectype = "op", operateType = "add", detail = "detail",
				execOrder = ActionExecOrder.BEFORE, recordParamAndRtnVal = ActionRecordParamAndRtnVal.RECORD)
		public String save(String name) {
			return name + " saved";
		}

		@LogAction(ownermodel = MODEL)
		public void fail() {
			throw new IllegalStateException("failed");
		}
	}

	private static ClassPathXmlApplicationContext context;
	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("spring/db-test.xml");
		jdbc = new JdbcTemplate(context.getBean(DataSource.class));
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Before
	public void deleteRows() {
		jdbc.update("DELETE FROM SYS_LOGACTION WHERE AC_OWNERMODEL = ?", MODEL);
	}

	private List<Map<String, Object>> rows() {
		return jdbc.queryForList("SELECT * FROM SYS_LOGACTION WHERE AC_OWNERMODEL = ?", MODEL);
	}

	@Test
	public void annotatedCallWritesOneRowWithTheAnnotationValues() {
		// Same format as AC_BEGINTIME. In yyyy-MM-dd HH:mm:ss, text order matches time order, so
		// the compareTo checks below compare times.
		String before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		assertEquals("a saved", context.getBean(Service.class).save("a"));

		List<Map<String, Object>> rows = rows();
		assertEquals(1, rows.size());
		Map<String, Object> row = rows.get(0);
		// Joined so one assert shows every column; ActionExecOrder.BEFORE is stored as before and
		// the method name as save.
		assertEquals("save a row|op|add|detail|before|RECORD|save", row.get("AC_DESCRIPTION") + "|" + row.get("AC_EXECTYPE") + "|"
				+ row.get("AC_OPERATETYPE") + "|" + row.get("AC_DETAIL") + "|" + row.get("AC_EXECORDER") + "|"
				+ row.get("AC_RECORD") + "|" + row.get("AC_METHOD"));
		// contains rather than equals: the column may hold more than the bare class name.
		assertTrue(String.valueOf(row.get("AC_CLASS")), String.valueOf(row.get("AC_CLASS")).contains(ServiceImpl.class.getName()));
		String begin = (String) row.get("AC_BEGINTIME");
		assertTrue(begin, begin.compareTo(before) >= 0 && begin.compareTo((String) row.get("AC_ENDTIME")) <= 0);
	}

	@Test
	public void callThatThrowsWritesNoRow() {
		try {
			context.getBean(Service.class).fail();
			fail();
		} catch (IllegalStateException expected) {
			assertEquals("failed", expected.getMessage());
		}
		// No row is written when the advised method throws.
		assertEquals(0, rows().size());
	}

	@Test
	public void actionLogAndLogAppenderWriteAtTheSameTime() throws Exception {
		// The UUID keeps rows from earlier runs from being counted.
		final String message = "wt-db " + UUID.randomUUID();
		Thread appenderLog = new Thread() {
			public void run() {
				for (int i = 0; i < 60; i++) {
					// This logger name is the one log4j.xml sends to SYS_LOG4J_MSG, so both tables
					// are written at once.
					Logger.getLogger("com.velbenex.framework.sys.log.Log4jDataBaseAppenderTest").info(message);
				}
			}
		};
		appenderLog.start();
		for (int i = 0; i < 60; i++) {
			context.getBean(Service.class).save("a");
		}
		appenderLog.join();
		// Both tables must hold exactly 60 rows.
		assertEquals(60, rows().size());
		assertEquals(60, jdbc.queryForList("SELECT * FROM SYS_LOG4J_MSG WHERE LOG_MSG = ?", message).size());
	}

	/**
	 * Gives the test access to the appender's inherited connection field.
	 */
	static class Appender extends ActionDataBaseAppender {
		Connection connection() {
			return connection;
		}
	}

	@Test
	public void aFailedBatchCommitsTheRowsItWroteAndClosesItsStatement() throws Exception {
		Appender appender = new Appender();
		// With a buffer of 2, the second event fills the buffer and the batch is written without
		// close().
		appender.setBufferSize(2);
		// The second exectype is 65 zeros, which the test expects the insert to reject.
		for (String type : new String[] { "op", String.format("%065d", 0) }) {
			SysLogaction action = new SysLogaction();
			action.setAcOwnermodel(MODEL);
			action.setAcExectype(type);
			appender.doAppend(new LoggingEvent(Logger.class.getName(), Logger.getLogger(getClass()), Level.INFO, action, null));
		}
		// The first row is committed despite the failed one.
		assertEquals(1, rows().size());
		// Auto-commit is back on and no statement is left open after the failure; the test closes
		// the connection itself because the appender is never closed.
		assertTrue(appender.connection().getAutoCommit());
		assertEquals(0, appender.connection().unwrap(JdbcConnection.class).getActiveStatementCount());
		appender.connection().close();
	}
}
