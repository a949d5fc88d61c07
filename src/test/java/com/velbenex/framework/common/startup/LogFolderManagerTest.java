package com.velbenex.framework.common.startup;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 17: the log folder is the File param of the log4j.xml at the classpath root.
 */
public class LogFolderManagerTest {

	@Test
	public void appenderPathIsTheFileParamOfLog4jXml() {
		assertEquals("target/test-logs/framework-test.log", LogFolderManager.getAppenderPath());
	}
}
