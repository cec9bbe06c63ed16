/*
 * Passes the task and true to TaskCallback; kind is not kept.
 */
package identity;

import tasks.TaskCallback;
import tasks.TaskCompletion;

public final class IdentityCallback extends TaskCallback {
    public IdentityCallback(TaskCompletion task, int kind) {
        super(task, true);
    }
}
