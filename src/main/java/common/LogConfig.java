/*
 * Asks Android whether the tag is enabled at DEBUG level or above.
 */
package common;

import android.util.Log;

public final class LogConfig {
    /** Whether debug logging is on for the tag. */
    public static boolean isLoggable(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
