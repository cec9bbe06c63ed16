/*
 * Stored by ordinal in the database, so reordering constants changes which rows match.
 */
package events;

public enum EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
