/*
 * Runs a task's background work on a pool thread and posts its result.
 */
package unnamed;

import android.os.Process;

final class TaskWorker extends AbstractWorker
{
        final CustomAsyncTask task;

        TaskWorker( CustomAsyncTask task )
        {
        this.task = task;
        }

        @Override
        public final Object call()
        {
        // Set before the work starts, so postResultIfNotInvoked will not post a second result.
        this.task.taskInvoked.set( true );

        // Priority 10 is the standard Android background thread priority.
        Process.setThreadPriority( 10 );

        return this.task.postResult( this.task.doInBackground( this.params ) );
        }
        }
