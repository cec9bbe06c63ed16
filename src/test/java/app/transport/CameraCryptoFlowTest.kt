/*
 * Robolectric tests that drive TransportHub, CryptoSourceFactory, MultiTaskHandler and
 * CameraCloseCoroutine. They cover camera closing and opening, option merging, crypto engine
 * lookup, clocks, flow collection and renderer handling. camera and app are fields, so JUnit makes
 * fresh ones for each test. Coroutine tests run under runBlocking, whose single thread makes the
 * order of yield and signal predictable.
 */
package app.transport

import android.hardware.camera2.*
import android.os.SystemClock
import android.view.View
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import app.camera.*
import app.support.*
import components.ImageSurface
import flow.ValueCollector
import flowinternal.CheckedCollector
import impl.*
import io.flutter.embedding.engine.renderer.m_2
import java.security.*
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import threading.CameraThreads
import transport.scheduling.MultiTaskHandler

@RunWith(RobolectricTestRunner::class)
class CameraCryptoFlowTest {
    val camera = CameraController()
    val app = RuntimeEnvironment.getApplication()

    /**
     * Starts the close in a child coroutine, then yields so the close runs until it waits on
     * closeSignal. Next it checks mid-close state through beforeSignal, completes the signal, and
     * awaits the end. Without the yield, the async body would not yet have run on runBlocking's
     * thread when beforeSignal checks.
     */
    suspend fun closing(case: Int, beforeSignal: () -> Unit) = coroutineScope {
        val close = async { CameraCloseCoroutine(case, camera)() }
        yield()
        beforeSignal()
        assertFalse(close.isCompleted)
        camera.closeSignal.complete(Unit)
        close.await()
    }

    @Test
    fun removalClose() = runBlocking {
        val tracker = camera.stateTracker
        // pending starts at 1 so the mid-close check can see the close clear it to null while it
        // marks the tracker removed.
        tracker.pending = 1
        closing(0) { assertTrue(tracker.isRemoved && tracker.pending == null) }
        val published = tracker.states.value!!
        // The published pair must be CLOSED with error code 8.
        assertEquals(CameraState.CLOSED to 8, published.first to published.second.code)
        // A second close for case 0 must not publish again: the same state object stays current.
        CameraCloseCoroutine(0, camera)()
        assertSame(published, tracker.states.value)
    }

    @Test
    fun close() = runBlocking {
        // A job that never ends, in the camera's scope. Closing for case 1 must leave it running
        // until the signal and then cancel it.
        val work = camera.scopeHolder.scope.launch { awaitCancellation() }
        closing(1) { assertTrue(work.isActive) }
        assertTrue(work.isCancelled)
    }

    @Test
    fun openCamera() {
        val manager = app.getSystemService(CameraManager::class.java)
        // Only camera id 0 exists on the shadow manager.
        Shadows.shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        var opened = ""
        val callback = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) { opened += camera.id }
            override fun onDisconnected(camera: CameraDevice) {}
            override fun onError(camera: CameraDevice, error: Int) {}
        }
        // The executor appends x before running each task, so "x0" shows the open callback went
        // through this executor. The handler here is null.
        val handler = MultiTaskHandler({ manager }, CameraThreads({ opened += "x"; it.run() }, null))
        handler.openCamera("0", callback)
        // Drains the main looper so posted camera callbacks run before the check.
        ShadowLooper.idleMainLooper()
        assertEquals("x0", opened)
        // Id 9 was never added, so opening it must throw.
        assertThrows(Exception::class.java) { handler.openCamera("9", callback) }
        // No trace section may stay open, even after the failed open.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty())
    }

    @Test
    fun options() {
        val (a, b) = Option("a") to Option("b")
        // The hub's own options hold a at priority 3 before the merge.
        val hub = TransportHub(6)
        (hub.delegate as MutableOptions).insert(a, 3, "held")
        val set = MutableOptions.create()
        set.insert(a, 1, "lower")
        set.insert(b, 2, "new")
        // Merging a at priority 1 must not replace the value held at 3, while b is added with its
        // value and priority 2.
        hub.applyConfig(set)
        val held = hub.getSettings().options
        assertEquals(listOf("held", "new", 2), listOf(held.retrieve(a), held.retrieve(b), held.priorityOf(b)))
        // A hub built from an existing set hands back that same object.
        assertSame(set, TransportHub(set).getDelegate())
        // Kind 13 gives a StateBox delegate; kind 2 gives none on the default device.
        assertTrue(TransportHub(13).delegate is state.StateBox && TransportHub(2).delegate == null)
        // After the maker and model are set to a pair the quirk matches, kind 2 yields an
        // ExtraCroppingQuirk delegate.
        ShadowBuild.setManufacturer("samsung")
        ShadowBuild.setModel("SM-A100")
        assertTrue(TransportHub(2).delegate is ExtraCroppingQuirk)
        // createInitialState on this hub must throw NullPointerException.
        assertThrows(NullPointerException::class.java) { hub.createInitialState() }
    }

    @Test
    fun orientation() {
        val anchor = object : common.LayoutHost {}
        // Modes 0 and 1 give a result; 2 is rejected.
        assertTrue(OrientationFactory.create(anchor, 0) != null && OrientationFactory.create(anchor, 1) != null)
        assertThrows(IllegalArgumentException::class.java) { OrientationFactory.create(anchor, 2) }
    }

    @Test
    fun enginesByName() {
        // Each kind's engine must report the looked-up name as its algorithm; kinds 14 and 15 both
        // use RSA.
        mapOf(12 to "AES", 13 to "ECDH", 14 to "RSA", 15 to "RSA", 16 to "HmacSHA1", 0 to "SHA1withRSA").forEach { (kind, name) ->
            val engine = TransportHub(0, CryptoSourceFactory(kind)).lookup(name)!!
            // getAlgorithm is called by reflection, so one check covers every engine type
            // returned.
            assertEquals(name, engine.javaClass.getMethod("getAlgorithm").invoke(engine))
        }
        val sun = Security.getProvider("SUN")
        // Kind 17 with a given provider must give a MessageDigest bound to that exact provider.
        assertSame(sun, (CryptoSourceFactory(17).getInstance("MD5", sun) as MessageDigest).provider)
        // An unknown algorithm surfaces as NoSuchAlgorithmException.
        assertThrows(NoSuchAlgorithmException::class.java) { CryptoSourceFactory(17).getInstance("NONE", null) }
    }

    @Test
    fun clocks() {
        // Kind 10 reads elapsed realtime; exact equality relies on Robolectric's clock not moving
        // between the two reads.
        assertEquals(SystemClock.elapsedRealtime(), CryptoSourceFactory(10).now())
        // Kind 11 reads a different clock whose value must exceed 1e12.
        assertTrue(CryptoSourceFactory(11).now() > 1e12)
        val text = StringBuilder()
        // A CharSequence comes back as the very same object; anything else comes back as its
        // string form, so 5 becomes "5".
        assertTrue(CryptoSourceFactory.asCharSequence(text) === text && CryptoSourceFactory.asCharSequence(5) == "5")
        // A null argument is rejected with NullPointerException.
        assertThrows(NullPointerException::class.java) { CryptoSourceFactory.asCharSequence(null) }
    }

    @Test
    fun flow() = runBlocking {
        val got = ArrayList<Any?>()
        val collector = object : ValueCollector {
            override suspend fun emit(value: Any?) { got.add(value) }
        }
        // A block that emits 1 and 2 in the collector's own context collects normally.
        TransportHub { it.emit(1); it.emit(2) }.collectWith(collector)
        // Emitting from Dispatchers.IO breaks flow context preservation, so it must fail with
        // IllegalStateException.
        val other = runCatching { TransportHub { c -> withContext(Dispatchers.IO) { c.emit(3) } }.collectWith(collector) }
        var kept: CheckedCollector? = null
        // The block keeps its collector and then throws; the ArithmeticException must come through
        // unchanged.
        val thrown = runCatching { TransportHub { kept = it; 1 / 0 }.collectWith(collector) }
        // Emitting through the kept collector after its collection ended must also fail.
        val late = runCatching { kept!!.emit(4) }
        assertTrue(other.exceptionOrNull() is IllegalStateException && late.exceptionOrNull() is IllegalStateException)
        // Only 1 and 2 reach got, so neither failing emit delivered a value.
        assertTrue(thrown.exceptionOrNull() is ArithmeticException && got == listOf(1, 2))
    }

    @Test
    fun imageSurface() {
        val surface = ImageSurface(View(app), 7)
        val hub = TransportHub(0, surface)
        // Both renderers start with 7 in their listeners, the same number the surface was built
        // with.
        val first = m_2().apply { listeners.add(7) }
        val second = m_2().apply { listeners.add(7) }
        hub.attachRenderer(first)
        hub.attachRenderer(second)
        // Detaching must remove 7 from both renderers yet leave the last one attached set on the
        // surface.
        hub.onDetach()
        assertTrue(first.listeners.isEmpty() && second.listeners.isEmpty() && surface.renderer == second)
        second.listeners.add(7)
        // Reset hides the view with alpha 0, removes the re-added 7 and clears the surface's
        // renderer.
        hub.resetRenderer()
        assertTrue(surface.view.alpha == 0f && second.listeners.isEmpty() && surface.renderer == null)
    }
}
