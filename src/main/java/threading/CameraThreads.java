/*
 * Keeps the executor and handler that camera callbacks are posted through.
 */
package threading;

import android.os.Handler;

import java.util.concurrent.Executor;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The executor and handler that camera callbacks run on. */
public final class CameraThreads {
    public final Lazy<Executor> executorLazy;
    private final Handler handler;

    public CameraThreads(Executor executor, Handler handler) {
        // lazyOf wraps a value that already exists, so executorLazy yields this executor at once
        // with no deferred work.
        this.executorLazy = LazyKt.lazyOf(executor);
        this.handler = handler;
    }

    public Handler handler() {
        return handler;
    }
}
