/*
 * Reschedules a destination's upload for the next attempt: execute casts the uploader's scheduler
 * to EventWork and schedules the destination with attempt plus one.
 */
package common;

import model.Destination;
import model.EventWork;

import sync.CriticalSection;

import upload.Uploader;

public final class DeferredCall implements CriticalSection {
    public final int attempt;
    public final Uploader uploader;
    public final Destination destination;

    public DeferredCall(int attempt, int kind, Uploader uploader, Destination destination) {
        this.attempt = attempt;
        this.uploader = uploader;
        this.destination = destination;
    }

    @Override
    public Object execute() {
        ((EventWork) uploader.scheduler).schedule(destination, attempt + 1, false);
        return null;
    }
}
