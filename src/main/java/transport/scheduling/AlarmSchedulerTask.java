package transport.scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class AlarmSchedulerTask implements Runnable {
    /**
     * run holds no state, so this one instance can be shared.
     */
    public static final AlarmSchedulerTask INSTANCE = new AlarmSchedulerTask();

    @Override
    public final void run() {
        // Only touches a static field of the receiver; the value is not used.
        int receiverField = AlarmManagerSchedulerBroadcastReceiver.a;
    }
}
