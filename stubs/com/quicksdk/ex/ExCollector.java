// Stand-in for the game's SDK framework (QuickSDK): its error report, here a log line.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable error, ExNode node) {
        Log.e("QuickSDK", "error at " + node, error);
    }
}
