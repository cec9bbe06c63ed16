// Stand-in for the camera library's quirk of devices whose camera crops more than asked: it applies to a few models of one maker.
package androidx.camera.camera2.compat.quirk;

import android.os.Build;

import java.util.Arrays;

public final class ExtraCroppingQuirk {
    public static boolean load() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) && Arrays.asList("SM-A100", "SM-J100").contains(Build.MODEL);
    }
}
