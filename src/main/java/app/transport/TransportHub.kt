/*
 * Implements several unrelated interfaces in one class: kind picks the branch inside a method, and
 * the untyped delegate is cast to whatever that method needs. Each method works only when the
 * delegate has the type it casts to; otherwise the cast throws ClassCastException. The paths are
 * sending credential requests as binder parcels, grouping cursor rows into a map, a gzip JSON
 * upload over HTTP with status mapping, wiring a runtime component from wrapped factories,
 * attaching renderers to an image surface, and deleting old events in a transaction. The secondary
 * constructors either fix kind or derive the delegate from kind.
 */
package app.transport

import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.util.Log

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk

import app.support.CryptoSourceFactory

import calloptions.CallOptions
import calloptions.Limits

import camerasession.SessionConfig

import com.google.android.gms.common.internal.a_2
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.crypto.tink.shaded.protobuf.d_2

import common.DebugLog

import components.ImageSurface
import components.RendererSurfaceHost
import components.StorageFactory

import credentials.CredentialsBinder
import credentials.CredentialsCall
import credentials.CredentialsCallback
import credentials.CredentialsClient
import credentials.CredentialsOptions
import credentials.CredentialsServiceProxy

import encoders.EncodingFailure

import factories.CombinedFactory

import flow.ValueCollector
import flow.ValueStream

import flowinternal.CheckedCollector

import identity.IdentityCallback
import identity.IdentityClient
import identity.IdentityService
import identity.IdentityServiceProxy

import impl.MutableOptions
import impl.Option
import impl.OptionSet
import impl.OptionSetHolder
import impl.Options
import impl.ProviderBundle

import inject.Memoized
import inject.ValueFactory

import instances.Holder

import io.flutter.embedding.engine.renderer.m_2

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.HashMap
import java.util.HashSet
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import json.EncoderConfig
import json.JsonEncoder

import kotlin.coroutines.coroutineContext

import model.ResponseParser

import naming.NameLookup

import parcels.ParcelWriter

import phenotype.PhenotypeState

import providers.StoreFactory

import quirks.DeviceQuirkLookup

import remote.BinderCall

import runtime.Composite
import runtime.ExecutorSource
import runtime.RuntimeComponent

import state.StateBox

import support.ContextHolder
import support.StateFactory

import store.EventStore
import store.MetadataEntry
import store.StoreFunction

import sync.GuardedWork

import tasks.TaskCompletion

import textutil.Strings

import timing.IndexedSource

import transportmodel.InitializerBundle
import transportmodel.TransportRequest

import upload.UploaderBundle

/**
 * Only accept reads kind, and createDelegate uses it when a constructor supplies no delegate; the
 * delegate is mutable and unchecked.
 */
class TransportHub(val kind: Int, var delegate: Any?) : ValueStream, RendererSurfaceHost, ValueFactory, StateFactory, OptionSetHolder, GuardedWork, BinderCall, StoreFunction, NameLookup {

    /**
     * Kind 8 with an OptionSet delegate, which getDelegate returns as is.
     */
    constructor(options: OptionSet) : this(8, options)

    /**
     * Kind 6 gets MutableOptions, kind 13 a StateBox, and any other kind the device quirk lookup
     * result, which may be null.
     */
    constructor(kind: Int) : this(kind, createDelegate(kind))

    constructor(kind: Int, unused: Boolean) : this(kind, null)

    constructor(block: suspend (CheckedCollector) -> Unit) : this(1, block)

    /**
     * Copies every option in the given set into the delegate, keeping each option's priority and
     * value; the delegate must be MutableOptions.
     */
    fun applyConfig(options: OptionSet) {
        for (element in options.listOptions() as Set<Option>) {
            (delegate as MutableOptions).insert(element, options.priorityOf(element), options.retrieve(element))
        }
    }

    /**
     * Installs a ContextHolder on PhenotypeState if none is set, enters and leaves the shared
     * lock, and then throws IllegalStateException on every call.
     */
    fun getContextOrThrow(): Any {
        if (PhenotypeState.holder == null) {
            PhenotypeState.holder = ContextHolder()
        }
        synchronized(PhenotypeState.lock) { }
        throw IllegalStateException("Must call PhenotypeContext.setContext() first")
    }

    /**
     * Starts a binder call whose callback is given the TaskCompletion passed as result; target is
     * the client that hands out the service proxy. Kind 10 sends an identity credential request as
     * transaction 1, and any other kind sends the delegate call's key as transaction 2.
     */
    override fun accept(target: Any?, result: Any?) {
        val completion = result as TaskCompletion
        when (kind) {
            // Sends the credential request to the identity credential service.
            10 -> {
                val request = delegate as GetCredentialRequest
                val client: a_2 = target as IdentityClient
                val callback = IdentityCallback(completion, 1)
                val service = client.q() as IdentityService
                val limits = Limits(-1, -1, 0, true)
                val options = CallOptions(limits, false)
                options.flag = false
                val proxy = service as IdentityServiceProxy
                // The parcel starts with the interface token the remote side checks, then holds
                // the callback binder, the request and the options, in the order the service reads
                // them.
                val obtain = Parcel.obtain()
                obtain.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
                obtain.writeStrongBinder(callback)
                ParcelWriter.writeParcelable(obtain, request)
                ParcelWriter.writeParcelable(obtain, options)
                proxy.transact(1, obtain)
            }
            else -> {
                val call = delegate as CredentialsCall
                val client: a_2 = target as CredentialsClient
                val callback = CredentialsCallback(call, completion, 0)
                val proxy: CredentialsBinder = client.q() as CredentialsServiceProxy
                val options = CredentialsOptions.create()
                val key = call.key
                // In this branch the proxy supplies the parcel, and the callback, key and options
                // are written to it in that order.
                val obtain = proxy.obtainParcel()
                obtain.writeStrongBinder(callback)
                obtain.writeString(key)
                ParcelWriter.writeParcelable(obtain, options)
                proxy.transact(2, obtain)
            }
        }
    }

    override fun apply(o: Any?): Any? {
        // The delegate map is filled in place and null is returned. Column 0 is the event id, and
        // columns 1 and 2 build each MetadataEntry.
        val map = delegate as HashMap<Long, MutableSet<MetadataEntry>>
        val cursor = o as Cursor
        // Groups the metadata rows by event id.
        while (cursor.moveToNext()) {
            val eventId = cursor.getLong(0)
            // Example: rows (5,a,b), (5,c,d) and (7,e,f) give key 5 a set holding two entries and
            // key 7 a set holding one.
            var set2 = map[eventId]
            if (set2 == null) {
                set2 = HashSet()
                map[eventId] = set2
            }
            set2.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
        }
        return null
    }

    /**
     * Builds a Composite from the Context held by the delegate Holder and two CryptoSourceFactory
     * instances.
     */
    override fun get(): Any {
        val context = (delegate as Holder).value as Context
        return Composite(
            context,
            CryptoSourceFactory(11),
            CryptoSourceFactory(10),
            5
        )
    }

    /**
     * Hides the surface view by setting alpha to zero and passes the listener to the current
     * renderer's e, if there is one, before clearing the renderer.
     */
    override fun resetRenderer() {
        val surface = delegate as ImageSurface
        surface.view.setAlpha(0.0f)
        val renderer = surface.renderer
        renderer?.e(surface.listener)
        surface.renderer = null
    }

    override fun getDelegate(): OptionSet {
        return delegate as OptionSet
    }

    /**
     * Posts request.body as gzip-compressed JSON and maps the outcome: connect and unknown-host
     * failures give 500, encoding and other write failures 400, redirects carry the Location URL,
     * 200 carries the interval parsed from the body, and other codes pass through with 0.
     */
    @Throws(IOException::class)
    fun upload(request: TransportRequest): d_2 {
        val backend = delegate as TransportBackend
        val url = request.url
        DebugLog.log("CctTransportBackend", "Making request to: %s", url)
        val openConnection = (url.openConnection() as HttpURLConnection)
        openConnection.setConnectTimeout(30000)
        openConnection.setReadTimeout(backend.readTimeout)
        openConnection.setDoOutput(true)
        // Redirects are not followed, so 301, 302 and 307 reach the when below with their Location
        // header.
        openConnection.setInstanceFollowRedirects(false)
        openConnection.setRequestMethod("POST")
        openConnection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/")
        openConnection.setRequestProperty("Content-Encoding", "gzip")
        openConnection.setRequestProperty("Content-Type", "application/json")
        openConnection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        val str = "CctTransportBackend"
        if (apiKey != null) {
            openConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // Closing the gzip stream writes its trailer before the response is read, and use
            // closes both streams even when encoding throws.
            openConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoderHolder = backend.encoderHolder
                    val body = request.body
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = encoderHolder.config as EncoderConfig
                    JsonEncoder(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    ).apply {
                        add(body)
                        finish()
                        this.writer.flush()
                    }
                }
            }
        } catch (e: ConnectException) {
            Log.e("TransportRuntime.$str", "Couldn't open connection, returning with 500", e)
            return d_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            Log.e("TransportRuntime.$str", "Couldn't open connection, returning with 500", e)
            return d_2(500, null, 0L)
        } catch (e: EncodingFailure) {
            Log.e("TransportRuntime.$str", "Couldn't encode request, returning with 400", e)
            return d_2(400, null, 0L)
        } catch (e: IOException) {
            Log.e("TransportRuntime.$str", "Couldn't encode request, returning with 400", e)
            return d_2(400, null, 0L)
        }
        // Errors from reading the response here on are not caught, so IOExceptions reach the
        // caller as @Throws declares.
        val responseCode = openConnection.getResponseCode()
        Log.i("TransportRuntime.$str", Strings.withPrefix(responseCode, "Status Code: "))
        Log.i("TransportRuntime.$str", "Content-Type: " + openConnection.getHeaderField("Content-Type"))
        Log.i("TransportRuntime.$str", "Content-Encoding: " + openConnection.getHeaderField("Content-Encoding"))
        return when {
            responseCode != 302 && responseCode != 301 && responseCode != 307 -> {
                when (responseCode) {
                    200 -> {
                        openConnection.getInputStream().use { inputStream ->
                            val stream = if ("gzip" == openConnection.getHeaderField("Content-Encoding")) {
                                GZIPInputStream(inputStream)
                            } else {
                                inputStream
                            }
                            stream.use {
                                val interval = ResponseParser.parse(BufferedReader(InputStreamReader(it))).interval
                                d_2(responseCode, null, interval)
                            }
                        }
                    }
                    else -> {
                        d_2(responseCode, null, 0L)
                    }
                }
            }
            else -> {
                val headerField = openConnection.getHeaderField("Location")
                d_2(responseCode, URL(headerField), 0L)
            }
        }
    }

    /**
     * Builds the runtime object graph from the Context delegate and throws IllegalStateException
     * when it is null. Each shared dependency is wrapped with Memoized.wrap, and the one
     * eventStore provider serves as both store and guard in the provider bundle, the uploader and
     * the initializer bundle.
     */
    fun createBackends(): RuntimeComponent {
        val context = delegate as Context?
                ?: throw IllegalStateException(Context::class.java.canonicalName.toString() + " must be set")

        val component = RuntimeComponent()
        component.executor = Memoized.wrap((ExecutorSource.INSTANCE))
        val contextHolder = Holder(2, context)
        component.contextHolder = contextHolder
        // A nested hub of kind 5 holds the context holder for the backend registry factory.
        val backendHub = TransportHub(5, contextHolder)
        component.backendRegistry = Memoized.wrap(CombinedFactory(22, contextHolder, backendHub))
        // Later steps read contextHolder, eventStore and backendRegistry back from the component,
        // so those fields must be assigned before this point.
        val storeContext = component.contextHolder
        val storageFactory = StorageFactory(storeContext)
        component.eventStore = Memoized.wrap(StoreFactory(storageFactory))
        val source = IndexedSource(28)
        val schedulerContext = component.contextHolder
        val scheduler = Composite(schedulerContext, component.eventStore, source, 12)
        val executor = component.executor
        val backends = component.backendRegistry
        val bundle = ProviderBundle()
        bundle.executor = executor
        bundle.backends = backends
        bundle.scheduler = scheduler
        bundle.store = component.eventStore
        bundle.guard = component.eventStore
        val uploader = UploaderBundle()
        uploader.context = schedulerContext
        uploader.backends = backends
        uploader.store = component.eventStore
        uploader.scheduler = scheduler
        uploader.executor = executor
        uploader.guard = component.eventStore
        component.runtime = Memoized.wrap(
            Composite(
                bundle, uploader,
                InitializerBundle(
                    executor,
                    component.eventStore, scheduler, component.eventStore
                ), 1
            )
        )
        return component
    }

    /**
     * Passes the surface's listener to the current renderer's a, and does nothing when no renderer
     * is attached.
     */
    override fun onDetach() {
        val surface = delegate as ImageSurface
        val renderer = surface.renderer
        renderer?.a(surface.listener)
    }

    companion object {
        /**
         * The nullable cast lets the default branch yield null.
         */
        fun createDelegate(kind: Int): Any? {
            return when (kind) {
                6 -> MutableOptions.create()
                13 -> StateBox()
                else -> DeviceQuirkLookup.instance().find(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
            }
        }
    }

    /**
     * Runs the delegate block against a CheckedCollector bound to the current coroutine context;
     * the finally block releases it even when the block throws or is cancelled.
     */
    override suspend fun collectWith(collector: ValueCollector) {
        val safeCollector = CheckedCollector(collector, coroutineContext)
        try {
            (delegate as suspend (CheckedCollector) -> Unit).invoke(safeCollector)
        }
        finally {
            safeCollector.release()
        }
    }

    override fun lookup(name: String): Any? {
        return (delegate as CryptoSourceFactory).getInstance(name, null)
    }

    /**
     * Only the previous renderer gets a call here, passing the listener to its e; the new renderer
     * is stored without a call.
     */
    override fun attachRenderer(renderer: m_2) {
        val surface = delegate as ImageSurface
        val previous = surface.renderer
        if (previous != null) {
            previous.e(surface.listener)
        }
        surface.renderer = renderer
    }

    override fun createInitialState(): MutableOptions {
        throw NullPointerException()
    }

    /**
     * Deletes events whose timestamp_ms is below now minus maxAge and returns the number of
     * deleted rows. Example: now 10000 and maxAge 3000 give a cutoff of 7000, so an event at 6999
     * is deleted and one at 7000 kept. The transaction is marked successful only after delete
     * returns, and endTransaction runs in finally either way.
     */
    override fun deleteOldEvents(): Any {
        val store = delegate as EventStore
        val cutoff = store.clock.now() - store.config.maxAge
        val database = store.database()
        database.beginTransaction()
        val delete: Int = try {
            database.delete("events", "timestamp_ms < ?", arrayOf<String?>(cutoff.toString())).apply { database.setTransactionSuccessful() }
        }
        finally {
            database.endTransaction()
        }
        return delete
    }

    /**
     * Builds a SessionConfig from Options.from applied to the delegate, which must be
     * MutableOptions.
     */
    fun getSettings(): SessionConfig {
        return SessionConfig(Options.from(delegate as MutableOptions))
    }

}
