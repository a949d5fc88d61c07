package com.velbenex.framework.common.mq.kafka;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared daemon Timer for the pools' periodic tasks.
 */
public class CoreTimer {

	private static final Timer timer = new Timer("CoreTimer", true);

	public static void schedule(TimerTask task, long delay, long period) {
		timer.schedule(task, delay, period);
	}

	public static void cancel(TimerTask task) {
		task.cancel();
		timer.purge();
	}
}
