// Stand-in for the Kwai content SDK's start callback (com.kwad.sdk.api.KsInitCallback).
package com.kwad.sdk.api;

public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
