/*
 * Appends the int's decimal text to the prefix: withPrefix(7, "id") gives "id7".
 */
package textutil;

public final class Strings {
    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }
}
