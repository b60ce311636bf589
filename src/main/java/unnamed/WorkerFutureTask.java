/*
 * FutureTask that runs a worker for a CustomAsyncTask. When the future finishes, it hands the
 * outcome to the task's postResultIfNotInvoked, which is meant to post only what the task has not
 * posted yet.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a task's worker; when it ends without having posted, posts the result (null if cancelled).
 */
final class WorkerFutureTask<Result> extends FutureTask<Result> {
	private final CustomAsyncTask<?, ?, Result> task;

	WorkerFutureTask(final CustomAsyncTask<?, ?, Result> task, final AbstractWorker<?, Result> worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected void done() {
		try {
			task.postResultIfNotInvoked(get());
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (final ExecutionException e) {
			// An exception from the worker is rethrown unchecked with its cause, while
			// cancellation posts null instead.
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (final CancellationException e) {
			task.postResultIfNotInvoked(null);
		}
	}
}
