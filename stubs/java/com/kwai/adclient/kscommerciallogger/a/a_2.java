// Stand-in for the commercial logger's config (com.kwai.adclient.kscommerciallogger.a.a_2), which
// KsCommercialLogger only holds and checks for null.
package com.kwai.adclient.kscommerciallogger.a;

public class a_2 {
}
