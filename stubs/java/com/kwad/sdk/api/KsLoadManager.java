// Stand-in for the Kwai content SDK's loader (com.kwad.sdk.api.KsLoadManager).
package com.kwad.sdk.api;

public interface KsLoadManager {
    /** Null while the SDK is not started. */
    KsContentPage loadContentPage(KsScene scene);
}
