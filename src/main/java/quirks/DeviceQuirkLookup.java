/*
 * A singleton whose find returns the extra-cropping quirk when its load check passes and the
 * asked-for type matches, and null otherwise.
 */
package quirks;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;

/** Finds the device quirks that apply to this device, as android.os.Build tells it. */
public final class DeviceQuirkLookup {
    private static final DeviceQuirkLookup INSTANCE = new DeviceQuirkLookup();

    public static DeviceQuirkLookup instance() {
        return INSTANCE;
    }

    public <T> T find(Class<T> type) {
        Object quirk = ExtraCroppingQuirk.load() ? new ExtraCroppingQuirk() : null;
        // isInstance is false for null, so a failed load or a different type gives null rather
        // than throwing.
        return type.isInstance(quirk) ? type.cast(quirk) : null;
    }
}
