/*
 * Lifecycle: RUNNING is set in executeOnExecutor, FINISHED after the handler's callback.
 */
package unnamed;

public enum TaskStatus
{
  PENDING, RUNNING, FINISHED;
}
