/*
 * Runs queued tasks one at a time on at most one thread, which ends after 30 idle units.
 */
package app.analytics;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WorkerThreadPool extends ThreadPoolExecutor {

	public WorkerThreadPool(TimeUnit unit, ArrayBlockingQueue<Runnable> queue) {

		super(0, 1, 30, unit, queue);

	}

}
