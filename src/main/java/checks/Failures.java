/*
 * fail always throws IllegalArgumentException carrying the message and never returns.
 */
package checks;

public final class Failures {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
