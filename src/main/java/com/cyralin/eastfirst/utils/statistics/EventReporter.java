package com.cyralin.eastfirst.utils.statistics;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not part of this code: each event, its code and
 * extra, is written to the Android log under the tag "EventReporter".
 */
public class EventReporter {
    public static final String TAG = "EventReporter";

    public static void onEvent(String code, String extra) {
        Log.i(TAG, extra == null ? code : code + " " + extra);
    }
}
