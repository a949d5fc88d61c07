/*
 * Runs FileParamsManagerImpl.operate on a FileContext holding a connection model, which names a
 * bean, and a parameter model, and reads back fileUrl and fileContent. Each test passes the
 * relative url in/a.txt and varies the bean and the parameter type.
 */
package com.velbenex.framework.source.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.velbenex.framework.source.BaseContext;
import com.velbenex.framework.source.file.context.FileContext;
import com.velbenex.framework.source.file.data.FileConnModel;
import com.velbenex.framework.source.file.data.FileInDataModel;
import com.velbenex.framework.source.file.data.FileParamEnumTypes;
import com.velbenex.framework.source.file.data.FileParamModel;
import com.velbenex.framework.source.pub.ProcessDataType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Job 19, file sources: operate puts fileUrl (the server's base path, "/", the url) and fileContent.
 */
public class FileParamsManagerImplTest {

	/** A server connection bean as spring/db-test.xml declares it. */
	public static class Server {
		/**
		 * Set from the bean definition; expected to be /data/files for testFileServer, given the
		 * first test's expected url.
		 */
		private String basePath;

		public String getBasePath() {
			return basePath;
		}

		public void setBasePath(String basePath) {
			this.basePath = basePath;
		}
	}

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
	 * CONN carries only the bean id and PARAM the type, url and bytes; the context is returned so
	 * the caller can read what operate stored.
	 */
	private static BaseContext operate(String beanId, FileParamEnumTypes type, byte[] content) {
		FileConnModel conn = new FileConnModel();
		conn.setFileConnBeanId(beanId);
		FileParamModel param = new FileParamModel();
		param.setFileParamEnumType(type);
		param.setFileUrl("in/a.txt");
		param.setFileContent(content);
		FileInDataModel in = new FileInDataModel();
		in.setData(ProcessDataType.CONN, conn);
		in.setData(ProcessDataType.PARAM, param);
		BaseContext fileContext = new FileContext(in);
		new FileParamsManagerImpl().operate(fileContext);
		return fileContext;
	}

	@Test
	public void operatePutsTheUrlUnderTheBasePathAndTheContent() {
		byte[] content = "hello".getBytes();
		BaseContext result = operate("testFileServer", FileParamEnumTypes.File_Contain, content);
		// Joined as basePath + "/" + url: /data/files and in/a.txt give /data/files/in/a.txt.
		assertEquals("/data/files/in/a.txt", result.get("fileUrl"));
		// assertSame: the same array is stored, not a copy.
		assertSame(content, result.get("fileContent"));
	}

	@Test
	public void withoutBasePathTheUrlStaysAndFileNoneGivesNoContent() {
		// The dataSource bean has no base path, so the url stays in/a.txt; File_None leaves
		// fileContent null even though bytes were given.
		BaseContext result = operate("dataSource", FileParamEnumTypes.File_None, "hello".getBytes());
		assertEquals("in/a.txt", result.get("fileUrl"));
		assertNull(result.get("fileContent"));
	}
}
