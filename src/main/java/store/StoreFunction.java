/*
 * One untyped step; callers cast both the input and the result to what they expect.
 */
package store;

/**
 * A step that the event store applies to a database or a cursor.
 */
public interface StoreFunction {
    Object apply(Object input);
}
