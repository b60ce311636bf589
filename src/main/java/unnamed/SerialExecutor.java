/*
 * Runs submitted tasks strictly one after another, in submission order, on the shared thread pool.
 * Each task is wrapped so that finishing it schedules the next. Both methods synchronize on the
 * executor, so queueing and scheduling never interleave.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque();
        Runnable active;

        @Override
        public synchronized void execute(Runnable runnable) {
        this.tasks.offer(new SerialRunnable(this, runnable));
        // A new task is started directly only when nothing is active; otherwise the running task's
        // wrapper will start it later.
        if (this.active == null)
        scheduleNext();
        }

        protected synchronized void scheduleNext()
        {
        // When the queue is empty, active becomes null, so the next execute call starts its task
        // directly.
        this.active = ((Runnable)this.tasks.poll());
        if (this.active != null)
        CustomAsyncTask.threadPoolExecutor.execute(this.active);
        }
        }
