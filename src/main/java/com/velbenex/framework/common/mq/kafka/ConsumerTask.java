/*
 * Reads one Kafka stream on the calling thread, groups the decoded messages into batches and hands
 * each batch to a private thread pool, where HandleTask passes it to the ConsumerHandel. A batch
 * is sent as soon as it reaches resourceSize messages, and a Timer thread flushes any smaller
 * leftover batch every period. The read loop sleeps while the pool's waiting-task count nears
 * maxTaskSize, so reading slows before the pool rejects work. run must be called before dispose,
 * because the pool is created inside run.
 */
package com.velbenex.framework.common.mq.kafka;

import com.velbenex.framework.common.constant.ICIPConstants;
import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.data.message.AbstractRequestHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kafka.consumer.ConsumerIterator;
import kafka.consumer.KafkaStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsumerTask implements Runnable {
	private Logger logger = LoggerFactory.getLogger(ConsumerTask.class);
	private int corePoolSize;
	private int maxPoolSize;
	private int keepAliveTime;
	private int maxTaskSize;
	/**
	 * Pending batch shared by the read loop and the timer thread. Both lock on the list itself,
	 * which is also the lock Collections.synchronizedList uses, so add-check-send-clear runs as
	 * one step.
	 */
	private List<ICIPContext> handleResources = Collections
			.synchronizedList(new ArrayList<ICIPContext>());
	private ThreadPoolExecutor pool = null;
	private KafkaStream<String, ICIPContext> stream;
	private TimeUnit unit = TimeUnit.SECONDS;
	private ConsumerHandel handel;
	// 一次处理的资源数量
	private int resourceSize = 1;

	// 定时器对象
	private Timer timer = new Timer();
	// 周期
	private long period = 60000;

	public ConsumerTask(int corePoolSize, int maxPoolSize, int keepAliveTime,
			int maxTaskSize, KafkaStream<String, ICIPContext> stream,
			ConsumerHandel handel, int size) {
		this.corePoolSize = corePoolSize;
		this.maxPoolSize = maxPoolSize;
		this.keepAliveTime = keepAliveTime;
		this.maxTaskSize = maxTaskSize;
		this.stream = stream;
		this.handel = handel;
		this.resourceSize = size;
	}

	@Override
	public void run() {
		Long poollen = 0l;
		// 使用阻塞队列创建一个线程池
		BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maxTaskSize);
		// AbortPolicy makes execute throw RejectedExecutionException once the queue of maxTaskSize
		// is full and maxPoolSize threads are busy; the throttle below waits before that point.
		RejectedExecutionHandler handler = new ThreadPoolExecutor.AbortPolicy();
		pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, handler);
		ConsumerIterator<String, ICIPContext> it = stream.iterator();
		// 规范一个定时任务处理
		timer.schedule(new TimerHandleTask(handleResources), 1000, period);
		while (it.hasNext()) {
			ICIPContext context = it.next().message();
			poollen = GetPoolWaitTaskCount(pool);
			// Pauses reading near capacity. With maxTaskSize 100 it sleeps while more than 98 tasks
			// are waiting, then handles the message it has read.
			while (poollen > maxTaskSize - 2) {
				try {
					logger.error("==========待处理任务太多了，休息一下，任务数："
							+ poollen.toString());
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					logger.error("pool wait error!");
				}
				poollen = GetPoolWaitTaskCount(pool);
			}
			synchronized (handleResources) {
				handleResources.add(context);
				if (handleResources.size() == resourceSize) {
					// Copied because the shared list is cleared right after, while the task runs
					// later on another thread.
					List<ICIPContext> delList = new ArrayList<ICIPContext>();
					delList.addAll(handleResources);
					pool.execute(new HandleTask(delList));
					handleResources.clear();
				}
			}

		}
		// Reached once the stream iterator reports no more messages; shutdown lets queued batches
		// finish but refuses new ones.
		pool.shutdown();
	}

	private class HandleTask implements Runnable {

		private List<ICIPContext> list;

		public HandleTask(List<ICIPContext> list) {
			this.list = list;
		}

		@Override
		public void run() {
			try {
				logger.debug("KFK handle bus start"
						+ "--------------开始处理业务");
				List<Map<?,?>> bodys=new ArrayList<Map<?,?>>();
				// The handler is called in a fixed order: once with the whole batch, then per
				// message with the context, with the header and body, and with the body alone, and
				// last with all bodies.
				handel.handel(list);
				for (ICIPContext context : list) {
					handel.handel(context);
					handel.handel(
							(AbstractRequestHeader) context.getFieldDataValue(ICIPConstants.REQUEST_HEAD),
							(Map<?, ?>) context.getFieldDataValue(ICIPConstants.REQUEST_BODY));
					handel.handel((Map<?, ?>) context.getFieldDataValue(ICIPConstants.REQUEST_BODY));
					bodys.add((Map<?, ?>) context.getFieldDataValue(ICIPConstants.REQUEST_BODY));
				}
				handel.handelBodys(bodys);
				logger.debug("KFK handle bus end"
						+ "--------------结束处理业务");
			} catch (Exception e) {
				logger.error("hanlKafkaMsgErr---------->获取消息后处理业务逻辑失败"
						+ e.getMessage());
			}
		}

	}

	private class TimerHandleTask extends TimerTask {

		private List<ICIPContext> list;

		public TimerHandleTask(List<ICIPContext> list) {
			this.list = list;
		}

		@Override
		public void run() {
			synchronized (handleResources) {
				// Only a partial batch is sent here; a full one is sent by the read loop, and an
				// empty list has nothing to send.
				if (list != null && list.size() != 0
						&& list.size() != resourceSize) {
					List<ICIPContext> delList = new ArrayList<ICIPContext>();
					delList.addAll(list);
					pool.execute(new HandleTask(delList));
					handleResources.clear();
				}
			}
		}

	}

	/**
	 * Stops the batch timer, then waits up to 10 s, then once more up to 10 s. If interrupted, it
	 * cancels running work and restores the interrupt flag.
	 */
	protected void dispose() {
		timer.cancel();
		pool.shutdown();
		try {
			// 等待服务挂起的结束时间
			if (!pool.awaitTermination(10000, TimeUnit.MILLISECONDS)) {
				pool.shutdown();
				if (!pool.awaitTermination(10000, TimeUnit.MILLISECONDS)) {
					logger.error("异步处理组件  , 异步服务挂起失败 E90008",
							new Throwable("异步服务挂起失败"));
				}
			}
		} catch (InterruptedException ie) {
			// (Re-)Cancel if current thread also interrupted
			pool.shutdownNow();
			// Preserve interrupt status
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Estimates queued tasks from the pool's counters: with 50 tasks ever submitted, 40 completed
	 * and 4 running, it returns 6.
	 */
	private long GetPoolWaitTaskCount(ThreadPoolExecutor pool) {
		int poolSize = pool.getPoolSize();
		int activeCount = pool.getActiveCount();
		long completedTaskCount = pool.getCompletedTaskCount();
		long taskCount = pool.getTaskCount();
		long taskWaitCount = taskCount - completedTaskCount - activeCount;
		return taskWaitCount;
	}

	/**
	 * Formats the same counters as one string for logging.
	 */
	private String getPoolInfo(ThreadPoolExecutor pool) {
		String s = "";
		int poolSize = pool.getPoolSize();
		int activeCount = pool.getActiveCount();
		long completedTaskCount = pool.getCompletedTaskCount();
		long taskCount = pool.getTaskCount();
		long taskWaitCount = taskCount - completedTaskCount - activeCount;
		s += "poolSize=" + poolSize;
		s += ",activeCount=" + activeCount;
		s += ",completedTaskCount=" + completedTaskCount;
		s += ",taskCount=" + taskCount;
		s += ",taskWaitCount=" + taskWaitCount;
		return s;
	}

}
