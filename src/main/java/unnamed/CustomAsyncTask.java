/*
 * Runs doInBackground on a pool thread and delivers its result through a handler message.
 * executeOnExecutor allows a single run: it moves the status from PENDING to RUNNING, stores the
 * params in the worker, and submits the future. The worker marks the task as invoked and posts the
 * result. The handler then calls onPostExecute, or onCancelled when cancel was called, and sets
 * FINISHED.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CustomAsyncTask<Params, Progress, Result> {

 
    private static final ThreadFactory threadFactory = new TaskThreadFactory();

    private static final BlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue(10);

    /**
     * Keeps five core threads and queues up to ten tasks. Extra threads, up to 128, start only
     * once the queue is full; after that the oldest queued task is dropped.
     */
    public static final Executor threadPoolExecutor = new ThreadPoolExecutor( 5, 128, 1L, TimeUnit.SECONDS, poolQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy() );

    /**
     * Chooses between the serial executor and a single-thread executor; either way, tasks run one
     * at a time in order.
     */
    public static final Executor serialExecutor = CompatUtils.hasHoneycomb() ? new SerialExecutor() : Executors.newSingleThreadExecutor( threadFactory );

    public static final Executor parallelExecutor = Executors.newFixedThreadPool( 2, threadFactory );

    private static final InternalHandler internalHandler = new InternalHandler();

    /**
     * The executor that execute uses.
     */
    private static volatile Executor defaultExecutor = serialExecutor;

    volatile TaskStatus status = TaskStatus.PENDING;

    final AtomicBoolean cancelled = new AtomicBoolean();

    final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final AbstractWorker<Params, Result> worker;

    private final FutureTask<Result> future;

    public CustomAsyncTask()
    {
      this.worker = new TaskWorker( this );

      this.future = new WorkerFutureTask( this, this.worker );  
    }

    // Posts the result only when the worker never got to run
    final void postResultIfNotInvoked( Result result )
    {
      if (!this.taskInvoked.get())
        postResult( result );
    }

    final Result postResult( Result result )
    {
      // Message code 1 tells the handler that a result is ready.
      internalHandler.obtainMessage( 1, new AsyncResult( this, new Object[] { result } ) ).sendToTarget();

      return result;
    }

    protected abstract Result doInBackground( Params... params );

    protected void onPostExecute( Result result )
    {
    }


    protected static void onProgressUpdate()
    {
    }

 
    protected void onCancelled( Result result )
    {
    }


    public final boolean cancel()
    {
      this.cancelled.set( true );

      // The flag is set first, so the handler calls onCancelled even when future.cancel returns
      // false because the work already finished.
      return this.future.cancel( true );
    }


    public final CustomAsyncTask<Params, Progress, Result> execute( Params... params )
    {
      return executeOnExecutor( defaultExecutor, params );
    }

    public final CustomAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params)
    {
      // A second call throws, so each instance runs at most once.
      if (this.status != TaskStatus.PENDING)
        switch ( status ) {
        case RUNNING:
          throw new IllegalStateException("Cannot execute task: the task is already running.");
        case FINISHED:
          throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
        default:
          break;
        }
      this.status = TaskStatus.RUNNING;

      // Params must be set before submission, because the worker reads them as soon as the future
      // runs.
      this.worker.params = params;
      exec.execute( this.future );

      return this;
    }
  }
