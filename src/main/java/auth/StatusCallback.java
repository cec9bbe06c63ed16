/*
 * Keeps neither client nor kind and passes false to TaskCallback, where the result callbacks pass
 * true.
 */
package auth;

import tasks.TaskCallback;
import tasks.TaskCompletion;

/** Completes the task with null on a success status. */
public final class StatusCallback extends TaskCallback {
    public StatusCallback(AuthApiClient client, TaskCompletion task, int kind) {
        super(task, false);
    }
}
