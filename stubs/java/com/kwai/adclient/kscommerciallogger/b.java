// Stand-in for the commercial logger's JSON helper (com.kwai.adclient.kscommerciallogger.b).
package com.kwai.adclient.kscommerciallogger;

import org.json.JSONObject;

public final class b {
    private b() {
    }

    /** The object as JSON text; null gives "{}". */
    public static String t(JSONObject json) {
        return json == null ? "{}" : json.toString();
    }
}
