/*
 * Adds nothing to CompletableFuture; TaskCallback completes it, and callers wait with get.
 */
package tasks;

import java.util.concurrent.CompletableFuture;

public final class TaskCompletion extends CompletableFuture<Object> {
}
