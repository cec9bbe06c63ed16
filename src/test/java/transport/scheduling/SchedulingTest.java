/*
 * Checks EventWork's retry timing, taken from the runtime's UploaderBundle: config.nextDelay for
 * given attempts, and the alarms schedule sets on AlarmManager. The asserted delays fit 30000 ms
 * times 3 for each attempt past the first, capped at 86400000. So attempt 1 gives 30000, 2 gives
 * 90000, 3 gives 270000, and 12 hits the cap.
 */
package transport.scheduling;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.SystemClock;
import app.transport.TransportHub;
import events.EventPriority;
import model.Destination;
import model.EventWork;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import runtime.Composite;
import upload.UploaderBundle;

@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {
    Composite runtime = (Composite) new TransportHub(0, RuntimeEnvironment.getApplication()).createBackends().runtime.get();
    EventWork work = (EventWork) ((UploaderBundle) runtime.second).scheduler.get();
    ShadowAlarmManager alarms = shadowOf(work.context.getSystemService(AlarmManager.class));
    Destination d = new Destination("cct", "a", EventPriority.DEFAULT);

    /**
     * Alarms are set on elapsed realtime, so subtracting it gives the delay; the exact checks rely
     * on the clock staying still during the test.
     */
    long delay(int i) {
        return alarms.getScheduledAlarms().get(i).getTriggerAtMs() - SystemClock.elapsedRealtime();
    }

    @Test
    public void nextDelay() {
        long now = work.config.clock.now();
        assertEquals(90000, work.config.nextDelay(EventPriority.DEFAULT, now, 2));
        assertEquals(86400000, work.config.nextDelay(EventPriority.DEFAULT, now, 12));
        // With the second argument 95000 ms ahead of now, the expected delay is that 95000, within
        // 100 ms, not the 90000 backoff.
        assertEquals(95000, work.config.nextDelay(EventPriority.DEFAULT, now + 95000, 2), 100);
    }

    @Test
    public void schedule() {
        work.schedule(d, 2, false);
        // b is scheduled second with attempt 1, yet it is index 0 at 30000, so the list is read in
        // trigger order.
        work.schedule(new Destination("cct", "b", EventPriority.DEFAULT), 1, false);
        assertEquals(30000, delay(0));
        assertEquals(90000, delay(1));
        // The alarm's intent must target a component whose class name ends in Receiver.
        assertTrue(shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getComponent()
                .getClassName().endsWith("Receiver"));
    }

    @Test
    public void forceFalseKeepsSetAlarm() {
        work.schedule(d, 2, false);
        // Without force, an attempt 3 for a destination that already has an alarm leaves the 90000
        // one in place.
        work.schedule(d, 3, false);
        assertEquals(90000, delay(0));
        // With force the alarm is replaced and now waits 270000.
        work.schedule(d, 3, true);
        assertEquals(270000, delay(0));
    }
}
