/*
 * Identifies one upload target; EventStore matches all three fields, priority by ordinal, and
 * EventWork builds its alarm URI from them.
 */
package model;

import events.EventPriority;

/**
 * Where events go: the backend's name, its extras (the endpoint URL, then optionally a space and
 * the API key) and the priority.
 */
public final class Destination {
    public final String backendName;
    public final String extras;
    public final EventPriority priority;

    public Destination(String backendName, String extras, EventPriority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }
}
