// Stand-in for the commercial logger's event (com.kwai.adclient.kscommerciallogger.model.c).
package com.kwai.adclient.kscommerciallogger.model;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
    private final String tag;
    private final Label level;
    private final Label type;
    private final JSONObject message;
    private final JSONObject extra;
    private final String eventId;

    public c(String tag, Label level, Label type, JSONObject message, JSONObject extra, String eventId) {
        this.tag = tag;
        this.level = level;
        this.type = type;
        this.message = message;
        this.extra = extra;
        this.eventId = eventId;
    }

    public String avR() {
        return tag;
    }

    public Label avS() {
        return level;
    }

    public Label avT() {
        return type;
    }

    public JSONObject avU() {
        return message;
    }

    public JSONObject avV() {
        return extra;
    }

    public String avW() {
        return eventId;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("tag", tag);
            json.put("level", level == null ? null : level.value);
            json.put("type", type == null ? null : type.getValue());
            json.put("msg", message);
            json.put("extra", extra);
            json.put("event_id", eventId);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
