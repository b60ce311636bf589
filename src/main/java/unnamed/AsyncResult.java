/*
 * Pairs a task with its result so the handler can deliver it; data[0] is the result.
 */
package unnamed;

final class AsyncResult<Data>
{
        final CustomAsyncTask task;
        final Data[] data;

        AsyncResult( CustomAsyncTask task, Data... data )
        {
        this.task = task;
        this.data = data;
        }
        }
