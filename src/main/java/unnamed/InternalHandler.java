/*
 * Runs on the thread whose looper the handler was bound to when this class was first loaded, and
 * dispatches task messages.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint({"HandlerLeak"})
final class InternalHandler extends Handler {
        @SuppressWarnings("rawtypes")
        @Override
		public void handleMessage(Message msg)
        {
        AsyncResult localAsyncResult = (AsyncResult)msg.obj;

        switch (msg.what)
        {
        // Code 1 delivers data[0] to onCancelled or onPostExecute. FINISHED is set only after the
        // callback, so the callback still sees RUNNING.
        case 1:
        if (localAsyncResult.task.cancelled.get())
        localAsyncResult.task.onCancelled(localAsyncResult.data[0]);
        else
        localAsyncResult.task.onPostExecute(localAsyncResult.data[0]);

        localAsyncResult.task.status =  TaskStatus.FINISHED;

        break;
        // Code 2 calls the static no-op progress hook.
        case 2:
        	CustomAsyncTask.onProgressUpdate();
        }
        }
        }
