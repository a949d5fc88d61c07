/*
 * Checks how the coded exceptions build messages, codes and causes, and how CacheStringUtil trims
 * a symbol from the ends of a string.
 */
package com.velbenex.framework.common.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.velbenex.framework.common.cache.util.CacheStringUtil;

import org.junit.Test;

public class ExceptionAndStringTest {

	@Test
	public void codedExceptionsFormatTheirMessages() {
		AppException app = new AppException("E1", "Order {0} failed", new Object[] { "A1" });
		assertEquals("E1", app.getExceptionCode());
		assertEquals("Order A1 failed", app.getMessage());
		// without params braces stay literal; with params a single quote is an escape
		assertEquals("it's {0}", new AppException("E1", "it's {0}", new Object[0]).getMessage());
		// The expected text shows the quote is dropped and everything after it, {0} included,
		// stays literal, so "x" never appears.
		assertEquals("its {0}", new SysException("E2", "it's {0}", new Object[] { "x" }).getMessage());
		assertEquals("host db1 down", new RemoteServiceException("E3", "host {0} down", new Object[] { "db1" }).getMessage());
		assertEquals("limit 5 exceeded", new SysRuntimeException("E4", "limit {0} exceeded", new Object[] { 5 }).getMessage());
		// the params-only constructors keep an empty message
		assertEquals("", new AppRuntimeException("E5", new Object[] { "x" }).getMessage());
		assertEquals("", new SysRuntimeException("E6", new Object[] { "x" }).getMessage());

		Throwable cause = new IllegalStateException("boom");
		// getThrowable returns the very cause object passed in and null when none was given, and
		// the cause-only constructor leaves the code null.
		assertSame(cause, new SysException("E7", cause).getThrowable());
		assertNull(new AppException("E8", "m").getThrowable());
		assertNull(new SysRuntimeException(cause).getExceptionCode());
		assertEquals("E9", new TimeoutException("E9", "late").getExceptionCode());
	}

	@Test
	public void cacheStringUtilClearsOnlyTheEnds() {
		// "--a-b--" loses both outer dash runs while the inner dash stays; mode 0 trims only the
		// front, mode 1 only the back.
		assertEquals("a-b", CacheStringUtil.clearFESymbolOfString("--a-b--", '-'));
		assertEquals("a-b--", CacheStringUtil.clearSymbolOfString("--a-b--", '-', 0));
		assertEquals("--a-b", CacheStringUtil.clearSymbolOfString("--a-b--", '-', 1));
		// null yields "" rather than null, and isEmpty counts only the zero-length string as
		// empty, not a space.
		assertEquals("", CacheStringUtil.clearFESymbolOfString(null, '-'));
		assertEquals(true, CacheStringUtil.isEmpty(""));
		assertEquals(false, CacheStringUtil.isEmpty(" "));
	}
}
