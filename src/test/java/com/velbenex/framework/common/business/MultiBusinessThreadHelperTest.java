/*
 * Checks that excuteBusinessThreads runs one handler call per service type, returns the results in
 * submission order, and surfaces a task's exception wrapped in ExecutionException.
 */
package com.velbenex.framework.common.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

public class MultiBusinessThreadHelperTest {

	@Test
	public void resultsComeBackInSubmissionOrder() throws Exception {
		// the first task is the slowest, so finishing order differs from submission order
		SubBusinessServiceHandler handler = new SubBusinessServiceHandler() {
			public Object doSubService(String serviceType, Object serviceParam) {
				try {
					// Type "0" sleeps 300 ms, "1" sleeps 200 ms and "2" sleeps 100 ms, so the
					// tasks finish in reverse order.
					Thread.sleep(300 - 100 * Integer.parseInt(serviceType));
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				// Each result is the param followed by the type; for example, "t" and "1" give
				// "t1".
				return serviceParam + serviceType;
			}
		};
		Object result = MultiBusinessThreadHelper.excuteBusinessThreads(Arrays.asList("0", "1", "2"), handler, "t");
		assertEquals(Arrays.asList("t0", "t1", "t2"), result);
	}

	@Test
	public void aFailingTaskThrowsExecutionException() throws Exception {
		SubBusinessServiceHandler handler = new SubBusinessServiceHandler() {
			public Object doSubService(String serviceType, Object serviceParam) {
				if ("bad".equals(serviceType)) {
					throw new IllegalArgumentException("bad task");
				}
				return serviceType;
			}
		};
		List<String> types = Arrays.asList("ok", "bad");
		try {
			// A null param is passed straight through, and the "ok" task never touches it.
			MultiBusinessThreadHelper.excuteBusinessThreads(types, handler, null);
			fail("ExecutionException expected");
		} catch (ExecutionException e) {
			// The cause is the handler's own IllegalArgumentException, unwrapped once.
			assertTrue(e.getCause() instanceof IllegalArgumentException);
		}
	}
}
