package com.velbenex.framework.common.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 异步处理组件: the framework's worker pool that runs Tasks, started and stopped with the web
 * application.
 */
public class AsyncProcessorHolder {
	private static final Log logger = LogFactory.getLog(AsyncProcessorHolder.class);

	private static ExecutorService pool;

	public static synchronized void start() {
		if (pool == null || pool.isShutdown()) {
			pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
			logger.info("异步处理组件启动");
		}
	}

	/**
	 * Lets running tasks end, waiting up to 10 s.
	 */
	public static synchronized void dispose() {
		if (pool == null) {
			return;
		}
		pool.shutdown();
		try {
			if (!pool.awaitTermination(10000, TimeUnit.MILLISECONDS)) {
				pool.shutdownNow();
			}
		} catch (InterruptedException e) {
			pool.shutdownNow();
			Thread.currentThread().interrupt();
		}
		pool = null;
		logger.info("异步处理组件停止");
	}
}
