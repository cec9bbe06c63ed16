/*
 * Builds an OrientationFactory only for orientation 0 or 1; any other value is reported through
 * Failures.fail, and null is returned if that call comes back.
 */
package app.support;

import checks.Failures;

import android.graphics.Rect;

import common.LayoutHost;

public final class OrientationFactory {
    public static OrientationFactory create(LayoutHost anchor, int orientation) {
        if (orientation != 0) {
            if (orientation == 1) {
                return new OrientationFactory(anchor);
            }
            Failures.fail("invalid orientation");
            return null;
        }
        return new OrientationFactory(anchor);
    }

    public OrientationFactory(LayoutHost anchor) {
        new Rect();
    }
}
