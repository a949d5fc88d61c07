/*
 * Runs one sub-task per type name in parallel, each on its own pool thread, and returns their
 * results in submission order. Each type is wrapped in a RunBusiness that calls the shared handler
 * with the same serviceParam object, so the handler can see that object from several threads at
 * once.
 */
package com.velbenex.framework.common.business;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MultiBusinessThreadHelper {
	private static final Log logger = LogFactory.getLog(MultiBusinessThreadHelper.class);
	/**
	 * 并发执行多个子任务，按提交顺序返回各子任务的结果
	 * @param taskTypes      子任务类型列表
	 * @param cs             SubBusinessServiceHandler 子任务处理接口
	 * @param serviceParam   子任务儿处理所需的参数(共享变量) 根据实际情况定
	 * @return               各子任务返回值组成的列表
	 * @throws ExecutionException
	 * @throws InterruptedException
	 */
	public static Object excuteBusinessThreads(List<String> taskTypes,
			SubBusinessServiceHandler cs,Object serviceParam) throws ExecutionException, InterruptedException{
		Date startDate = new Date();
		// Gives one thread per task; max keeps the size at least 1 so an empty list does not make
		// newFixedThreadPool throw, and zero types just return an empty list.
		ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, taskTypes.size()));
		List<Future<?>> list = new ArrayList<Future<?>>();
		for (int i = 0; i < taskTypes.size(); i++) {
			Callable<?> c = new RunBusiness(cs,taskTypes.get(i),serviceParam);
			Future<?> f = pool.submit(c);
			list.add(f);
		}
		pool.shutdown();

		// 启动一次顺序关闭，执行以前提交的任务，但不接受新任务。如果已经关闭，则调用没有其他作用。
		List<Object> resultList = new ArrayList<Object>();
		// Blocking get in submission order keeps results aligned with taskTypes; a failed task
		// surfaces here as ExecutionException and the collected results are discarded.
		for (Future<?> f : list) {
			resultList.add(f.get());
		}
		Date endDate = new Date();
		logger.debug(new StringBuilder().append(
				"----程序结束运行----，程序运行时间【").append(
				endDate.getTime() - startDate.getTime()).append("毫秒】").toString());
		return resultList;
	}
	
}
