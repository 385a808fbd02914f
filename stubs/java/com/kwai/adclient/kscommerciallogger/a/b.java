// Stand-in for the commercial logger's writer (com.kwai.adclient.kscommerciallogger.a.b): writes
// each event to logcat.
package com.kwai.adclient.kscommerciallogger.a;

import android.util.Log;

public class b {
    public void V(String tag, String message) {
        Log.v(tag, message);
    }
}
