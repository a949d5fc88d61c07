/*
 * Runs DBConnManagerImpl.operate on a DBContext built from a DBConnModel and checks what it stores
 * under connInfo. The Spring context from spring/db-test.xml is opened once for the class and
 * closed after it.
 */
package com.velbenex.framework.source.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velbenex.framework.common.dao.SqlExecuteDao;
import com.velbenex.framework.common.dao.SysParaDao;
import com.velbenex.framework.common.model.SysPara;
import com.velbenex.framework.source.BaseContext;
import com.velbenex.framework.source.db.context.DBContext;
import com.velbenex.framework.source.db.data.DBConnEnumTypes;
import com.velbenex.framework.source.db.data.DBConnModel;
import com.velbenex.framework.source.db.data.DBInDataModel;
import com.velbenex.framework.source.exception.DBRuntimeException;
import com.velbenex.framework.source.pub.ProcessDataType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Job 19, data sources: operate puts the DAO bean or the default SqlExecuteDao under connInfo.
 */
public class DBConnManagerImplTest {
	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("spring/db-test.xml");
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	/**
	 * Wraps the model under ProcessDataType.CONN, runs operate, and returns the same context, so
	 * the caller can read what operate stored in it.
	 */
	private static BaseContext operate(DBConnEnumTypes type, Class<?> daoClass) {
		DBConnModel conn = new DBConnModel();
		conn.setDbEnumConnType(type);
		conn.setDaoClass(daoClass);
		DBInDataModel in = new DBInDataModel();
		in.setData(ProcessDataType.CONN, conn);
		BaseContext dbContext = new DBContext(in);
		new DBConnManagerImpl().operate(dbContext);
		return dbContext;
	}

	@Test
	public void operatePutsTheDaoBeanOrTheDefaultSqlExecute() {
		// Class_DBBaseDao with a DAO class gives the DAO bean. Calling selectAll proves it works;
		// this needs a SYS_PARA row with key SYSTEM_ID in the database db-test.xml points at.
		SysParaDao dao = (SysParaDao) operate(DBConnEnumTypes.Class_DBBaseDao, SysParaDao.class).get("connInfo");
		boolean found = false;
		for (Object row : dao.selectAll()) {
			found |= "SYSTEM_ID".equals(((SysPara) row).getParamKey());
		}
		assertTrue(found);
		// Class_DefaultDbExec needs no DAO class; null is passed and an SqlExecuteDao comes back.
		assertTrue(operate(DBConnEnumTypes.Class_DefaultDbExec, null).get("connInfo") instanceof SqlExecuteDao);
	}

	@Test
	public void daoClassThatIsNoBeanGivesE90003() {
		try {
			// Runnable has no bean in the context, so operate fails with a DBRuntimeException
			// carrying E90003.
			operate(DBConnEnumTypes.Class_DBBaseDao, Runnable.class);
			fail();
		} catch (DBRuntimeException e) {
			assertEquals("E90003", e.getExceptionCode());
		}
	}
}
