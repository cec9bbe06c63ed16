package app.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.ResultReceiver;

import java.util.Set;

import collections.SetFactory;

public abstract class ResultReceiverIntents {
    /**
     * The values 7 and 20 are kept as a set for membership checks.
     */
    public static final Set codes = SetFactory.of(new Integer[]{7, 20});
    public static final int requestCode = 1; // request code sent with every result intent

    /**
     * Overwrites any existing TYPE, ACTIVITY_REQUEST_CODE and RESULT_RECEIVER extras. setFlags
     * replaces every flag already on the intent, leaving only no-animation.
     */
    public static void attachReceiver(ResultReceiver receiver, Intent intent, String type) {
        intent.putExtra("TYPE", type);
        intent.putExtra("ACTIVITY_REQUEST_CODE", requestCode);
        // Round-trip the receiver through a parcel so the intent carries a plain ResultReceiver copy.
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        // Rewind first, or createFromParcel would start reading at the end of the written data.
        parcel.setDataPosition(0);
        ResultReceiver ownedCopy = ResultReceiver.CREATOR.createFromParcel(parcel);
        // Safe to recycle here because the copy has already been built from the parcel.
        parcel.recycle();
        intent.putExtra("RESULT_RECEIVER", ownedCopy);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }
}
