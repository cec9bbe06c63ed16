/*
 * Formats the message with its one argument, then logs it at debug level.
 */
package common;

import android.util.Log;

public final class DebugLog {
    public static void log(String tag, String format, Object arg) {
        Log.d(tag, String.format(format, arg));
    }
}
