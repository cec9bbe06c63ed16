/*
 * Passes only the task and true to TaskCallback; the call and kind are not kept.
 */
package credentials;

import tasks.TaskCallback;
import tasks.TaskCompletion;

public final class CredentialsCallback extends TaskCallback {
    public CredentialsCallback(CredentialsCall call, TaskCompletion task, int kind) {
        super(task, true);
    }
}
