// Stand-in for the commercial logger's named event fields (level, business type) read by
// KsCommercialLogger through a public value and getValue().
package com.kwai.adclient.kscommerciallogger.model;

public final class Label {
    public final String value;

    public Label(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
