/*
 * Settles one TaskCompletion from one incoming transaction. withResult decides whether a string is
 * read after the status or the task completes with null.
 */
package tasks;

import android.os.Binder;
import android.os.Parcel;

/** The binder a service answers through: a status (0 is success), then a result string. */
public class TaskCallback extends Binder {
    public final TaskCompletion task;
    public final boolean withResult;

    public TaskCallback(TaskCompletion task, boolean withResult) {
        this.task = task;
        this.withResult = withResult;
    }

    /**
     * Always returns true. A status of 3 fails the task with "Status 3"; a status of 0 completes
     * it with the string, or with null when withResult is false.
     */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        int status = data.readInt();
        if (status != 0) {
            task.completeExceptionally(new IllegalStateException("Status " + status));
        } else {
            task.complete(withResult ? data.readString() : null);
        }
        return true;
    }
}
