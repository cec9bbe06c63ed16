/*
 * Serves several unrelated jobs from one class, with the kind tag and the untyped slots first and
 * second meaning different things per constructor. openCamera opens a camera inside a trace
 * section. accept writes a request and a callback binder into a parcel and sends it to a service
 * by call code. apply loads a batch of stored events for a destination and merges in their
 * metadata, and execute hands a handler in apply's layout to the store's inTransaction. Each
 * method casts the slots to the types it expects, so using a handler built for another job fails
 * with ClassCastException.
 */
package transport.scheduling;

import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Trace;

import api.ApiMetadata;

import app.transport.TransportHub;

import auth.AuthApiClient;
import auth.AuthorizationClient;
import auth.AuthorizationService;
import auth.IdentityClient;
import auth.IdentityService;
import auth.Metadata;
import auth.ParcelWriter;
import auth.ResultCallback;
import auth.ServiceProxy;
import auth.StatusCallback;

import builders.EventBuilder;

import camera.CameraLabels;
import camera.Emitter;
import camera.VariableLookup;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.ClearTokenRequest;
import com.google.android.gms.auth.api.identity.RevokeAccessRequest;
import com.google.android.gms.auth.api.identity.i_2;

import inject.ValueFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.Executor;

import model.Destination;
import model.Event;
import model.EventWork;

import remote.BinderCall;

import store.EventStore;
import store.MetadataEntry;
import store.PersistedEvent;
import store.StoreFunction;

import sync.CriticalSection;

import tasks.TaskCompletion;

import threading.CameraThreads;

import upload.Uploader;

public final class MultiTaskHandler implements CriticalSection, StoreFunction, BinderCall {
    /**
     * Set to 1 by the camera constructor and 8 by the VariableLookup constructor; only accept
     * branches on it.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiTaskHandler(ValueFactory cameraManagerProvider, CameraThreads config) {
        this.kind = 1;
        this.first = cameraManagerProvider;
        this.second = config;
    }

    public void openCamera(String cameraId, CameraDevice.StateCallback callback) throws CameraAccessException {
        // Assumes the camera constructor: first yields the CameraManager through get, second
        // carries the executor and handler.
        CameraThreads config = (CameraThreads) second;
        CameraManager manager = (CameraManager) ((ValueFactory) first).get();
        // The section name joins the camera's label with #openCamera, so traces show which camera
        // was opened.
        String sectionName = CameraLabels.describe(cameraId) + "#openCamera";
        try {
            Trace.beginSection(sectionName);
            // The Executor overload of CameraManager.openCamera exists only from API 28, so older
            // releases use the Handler overload.
            if (Build.VERSION.SDK_INT >= 28) {
                Executor executor = (Executor) config.executorLazy.getValue();
                manager.openCamera(cameraId, executor, callback);
            } else {
                manager.openCamera(cameraId, callback, config.handler());
            }
        } finally {
            // Runs even when openCamera throws CameraAccessException, keeping trace sections
            // balanced.
            Trace.endSection();
        }
    }

    @Override
    public void accept(Object client, Object taskSource) {
        // kind selects the request type and the service call code
        switch (kind) {
            // Covers every kind other than 3 to 6: an i_2 request sent to the IdentityService with
            // call code 1 and a ResultCallback tagged 0.
            default:
                ResultCallback callback2 = new ResultCallback((AuthApiClient) first, (TaskCompletion) taskSource, 0);
                ServiceProxy service2 = (IdentityService) ((IdentityClient) client).q();
                i_2 request2 = (i_2) second;
                ApiMetadata options2 = Metadata.create();
                Parcel data2 = service2.obtainData();
                // Every branch writes the callback binder, then the request, then the metadata;
                // the service reads the parcel in that order, so reordering these writes would
                // make it misread them.
                data2.writeStrongBinder(callback2);
                ParcelWriter.write(data2, request2);
                ParcelWriter.write(data2, options2);
                service2.transact(1, data2);
                break;
            // Kind 6 also targets the IdentityService, but with call code 3 and a ResultCallback
            // tagged 1.
            case 6:
                ResultCallback callback1 = new ResultCallback((AuthApiClient) first, (TaskCompletion) taskSource, 1);
                ServiceProxy service1 = (IdentityService) ((IdentityClient) client).q();
                com.google.android.gms.auth.api.identity.k_2 request1 = (com.google.android.gms.auth.api.identity.k_2) second;
                ApiMetadata options1 = Metadata.create();
                Parcel data1 = service1.obtainData();
                data1.writeStrongBinder(callback1);
                ParcelWriter.write(data1, request1);
                ParcelWriter.write(data1, options1);
                service1.transact(3, data1);
                break;
            // Kind 4 sends a ClearTokenRequest to the AuthorizationService with code 4 and a
            // StatusCallback tagged 2.
            case 4:
                StatusCallback callback5 = new StatusCallback((AuthApiClient) first, (TaskCompletion) taskSource, 2);
                ServiceProxy service5 = (AuthorizationService) ((AuthorizationClient) client).q();
                ClearTokenRequest request5 = (ClearTokenRequest) second;
                ApiMetadata options5 = Metadata.create();
                Parcel data5 = service5.obtainData();
                data5.writeStrongBinder(callback5);
                ParcelWriter.write(data5, request5);
                ParcelWriter.write(data5, options5);
                service5.transact(4, data5);
                break;
            // Kind 3 sends a RevokeAccessRequest with code 3; kind 6 also uses code 3, but it
            // sends to the other service.
            case 3:
                StatusCallback callback4 = new StatusCallback((AuthApiClient) first, (TaskCompletion) taskSource, 1);
                ServiceProxy service4 = (AuthorizationService) ((AuthorizationClient) client).q();
                RevokeAccessRequest request4 = (RevokeAccessRequest) second;
                ApiMetadata options4 = Metadata.create();
                Parcel data4 = service4.obtainData();
                data4.writeStrongBinder(callback4);
                ParcelWriter.write(data4, request4);
                ParcelWriter.write(data4, options4);
                service4.transact(3, data4);
                break;
            // Kind 5 sends an AuthorizationRequest with code 1 and uses the two-argument
            // ResultCallback constructor.
            case 5:
                ResultCallback callback3 = new ResultCallback((AuthApiClient) first, (TaskCompletion) taskSource);
                ServiceProxy service3 = (AuthorizationService) ((AuthorizationClient) client).q();
                AuthorizationRequest request3 = (AuthorizationRequest) second;
                ApiMetadata options3 = Metadata.create();
                Parcel data3 = service3.obtainData();
                data3.writeStrongBinder(callback3);
                ParcelWriter.write(data3, request3);
                ParcelWriter.write(data3, options3);
                service3.transact(1, data3);
                break;
        }
    }

    @Override
    public Object apply(Object input) {
        // Expects the kind 2 layout built by execute: first is the store, second the destination,
        // and input the open database.
        EventStore eventStore = (EventStore) this.first;
        Destination destination = (Destination) this.second;
        SQLiteDatabase db = (SQLiteDatabase) input;
        ArrayList events = new ArrayList();
        // With a null context id the events query is skipped and events stays empty.
        Long contextId = EventStore.getContextId(db, destination);
        if (contextId != null) {
            // The last query argument is the row limit, so one call loads at most loadBatchSize
            // events; events is only filled through the EventWork handler.
            EventStore.withCursor(db.query("events",
                    new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload",
                    "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null,
                    String.valueOf(eventStore.config.loadBatchSize)), new EventWork(eventStore, events, destination));
        }

        // Filled by the TransportHub handler below; each key is an event id mapped to a Set of
        // MetadataEntry.
        HashMap metadata = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append("event_id IN (");

        // Builds a comma-separated id list: ids 4, 9 and 12 give event_id IN (4,9,12), and no
        // events give event_id IN ().
        for (int i = 0; i < events.size(); ++i) {
            query.append(((PersistedEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                query.append(',');
            }
        }

        query.append(')');
        EventStore.withCursor(db.query("event_metadata", new String[]{"event_id", "name", "value"}, query.toString(),
                null, null, null, null), new TransportHub(11, metadata));
        ListIterator iterator = events.listIterator();

        while (iterator.hasNext()) {
            PersistedEvent event = (PersistedEvent) iterator.next();
            long id = event.id;
            // id is boxed to Long for the lookup, so the map's keys must be Long rather than
            // Integer or no event matches; events without metadata stay as loaded.
            if (!metadata.containsKey(id)) {
                continue;
            }
            EventBuilder builder = event.event.toBuilder();
            for (MetadataEntry entry : (Set<MetadataEntry>) metadata.get(id)) {
                builder.addMetadata(entry.name, entry.value);
            }
            Destination eventDestination = event.destination;
            Event rebuilt = builder.build();
            // Replaces the element in place through the iterator, keeping list order, id and
            // destination while the event gains its metadata.
            iterator.set(new PersistedEvent(id, eventDestination, rebuilt));
        }

        return events;
    }

    @Override
    public Object execute() {
        // Assumes first is an Uploader and second a Destination; the new kind 2 handler puts the
        // store first, the layout apply reads.
        Uploader uploader = (Uploader) this.first;
        Destination destination = (Destination) this.second;
        EventStore eventStore = (EventStore) uploader.eventStore;
        return eventStore.inTransaction(new MultiTaskHandler(2, eventStore, destination));
    }

    /**
     * This constructor fixes kind 8, which accept sends down its default branch.
     */
    public MultiTaskHandler(VariableLookup uriTemplateVariableLookup, Emitter emitter) {
        this.kind = 8;
        this.first = uriTemplateVariableLookup;
        this.second = emitter;
    }

    public MultiTaskHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
