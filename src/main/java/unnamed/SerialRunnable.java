/*
 * Runs the wrapped task and then lets its serial executor start the next one.
 */
package unnamed;

final class SerialRunnable implements Runnable
{
  final SerialExecutor executor;

  private final Runnable runnable;

  SerialRunnable(SerialExecutor executor, Runnable runnable)
  {
    this.executor = executor;
    this.runnable = runnable;
  }

  @Override
  public final void run()
  {
    try
    {
      this.runnable.run();
    }
    finally
    {
      // Called in finally, so a task that throws still lets the queue move on.
      this.executor.scheduleNext();
    }
  }
}
