/*
 * Names each new thread with a counter held by this factory, starting at 1; the atomic increment
 * keeps names unique across concurrent calls.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the numbered worker threads of CustomAsyncTask.
 */
final class TaskThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(final Runnable runnable) {
		return new Thread(runnable, "CustomAsyncTask #" + count.getAndIncrement());
	}
}
