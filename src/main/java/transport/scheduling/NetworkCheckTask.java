/*
 * Runs one upload attempt for a destination. Inside the guard it first runs a TransportHub kind 9
 * task over the event store, then checks connectivity and either uploads or queues a deferred
 * retry. scheduledTask runs afterwards however the attempt ends, even when an exception
 * propagates.
 */
package transport.scheduling;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.transport.TransportHub;

import common.DeferredCall;

import model.Destination;
import model.EventWork;

import store.EventStore;

import sync.SynchronizationException;

import upload.Uploader;

public final class NetworkCheckTask implements Runnable {
    public final Uploader uploader;
    public final Destination destination;
    /**
     * Retry count passed unchanged to upload and DeferredCall, and passed plus one to the
     * rescheduled job.
     */
    public final int attemptNumber;
    public final Runnable scheduledTask;

    public NetworkCheckTask(Uploader uploader, Destination destination, int attemptNumber, Runnable scheduledTask) {

        this.uploader = uploader;
        this.destination = destination;
        this.attemptNumber = attemptNumber;
        this.scheduledTask = scheduledTask;
    }

    @Override
    public final void run() {
        Uploader src = this.uploader;
        EventStore guard = (EventStore) src.guard;
        Destination destination = this.destination;
        int attemptNumber = this.attemptNumber;
        Runnable scheduledTask = this.scheduledTask;

        try {
            EventStore eventStore = (EventStore) src.eventStore;
            guard.runCriticalSection(new TransportHub(9, eventStore));
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; the cast assumes
            // src.context is a Context.
            ConnectivityManager connectivity = (ConnectivityManager) ((Context) src.context).getSystemService("connectivity");
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            // With no active or connected network, only a DeferredCall is queued, with the same
            // attemptNumber. No upload is attempted.
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                guard.runCriticalSection(new DeferredCall(attemptNumber, 5, src, destination));
                return;
            }

            // Reached only with a connected network.
            src.upload(destination, attemptNumber);
        } catch (SynchronizationException e) {
            EventWork scheduler = (EventWork) src.scheduler;
            // A synchronization failure reschedules the same destination with attemptNumber + 1
            // instead of propagating. Any other exception still propagates.
            scheduler.schedule(destination, attemptNumber + 1, false);
        } finally {
            // Runs after a successful upload, a deferred retry, a rescheduled failure, or any
            // other exception on its way out.
            scheduledTask.run();
        }

    }
}
