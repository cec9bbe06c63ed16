/*
 * Both constructors keep neither client nor kind, passing only the task and true to TaskCallback,
 * where StatusCallback passes false.
 */
package auth;

import tasks.TaskCallback;
import tasks.TaskCompletion;

public final class ResultCallback extends TaskCallback {
    public ResultCallback(AuthApiClient client, TaskCompletion task, int kind) {
        super(task, true);
    }

    public ResultCallback(AuthApiClient client, TaskCompletion task) {
        super(task, true);
    }
}
