/*
 * The name plays no part in lookups; it is only kept for reading.
 */
package impl;

/** A configuration key; options are compared by identity. */
public final class Option {
    public final String name;

    public Option(String name) {
        this.name = name;
    }
}
