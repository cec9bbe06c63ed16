/*
 * Adds priority-checked inserts to Options; Options.from copies the result into a separate
 * Options.
 */
package impl;

public final class MutableOptions extends Options {
    public static MutableOptions create() {
        return new MutableOptions();
    }

    /** Keeps the held value when it was inserted at a higher priority. */
    public void insert(Option option, int priority, Object value) {
        Integer held = priorities.get(option);
        // Ties go to the newer value: held 2 and new 2 replaces, held 3 and new 2 is dropped.
        if (held == null || held <= priority) {
            values.put(option, value);
            priorities.put(option, priority);
        }
    }
}
