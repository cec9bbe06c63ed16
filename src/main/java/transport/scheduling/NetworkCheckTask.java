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
    public final int sourceDocumentId;
    public final Runnable scheduledTask;

    public NetworkCheckTask(Uploader uploader, Destination destination, int sourceDocumentId, Runnable scheduledTask) {

        this.uploader = uploader;
        this.destination = destination;
        this.sourceDocumentId = sourceDocumentId;
        this.scheduledTask = scheduledTask;
    }

    @Override
    public final void run() {
        Uploader src = this.uploader;
        EventStore fileHandler = (EventStore) src.guard;
        Destination destination = this.destination;
        int sourceDocumentId = this.sourceDocumentId;
        Runnable scheduledTask = this.scheduledTask;

        try {
            EventStore eventStore = (EventStore) src.eventStore;
            // The event store section always runs before the connectivity check.
            fileHandler.runCriticalSection(new TransportHub(9, eventStore));
            ConnectivityManager connectivity = (ConnectivityManager) ((Context) src.context).getSystemService("connectivity");
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            // With no active or connected network, only a DeferredCall is queued, with the same
            // sourceDocumentId. No upload is attempted.
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                fileHandler.runCriticalSection(new DeferredCall(sourceDocumentId, 5, src, destination));
                return;
            }

            src.upload(destination, sourceDocumentId);
        } catch (SynchronizationException e) {
            EventWork scheduler = (EventWork) src.scheduler;
            // A synchronization failure reschedules the same destination with sourceDocumentId + 1
            // instead of propagating. Any other exception still propagates.
            scheduler.schedule(destination, sourceDocumentId + 1, false);
        } finally {
            // Runs on every path: offline return, completed upload, rescheduled failure, or an
            // exception that propagates.
            scheduledTask.run();
        }

    }
}
