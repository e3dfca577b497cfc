// Stand-in for the Mobile Ads initialization status: no ad service here; handed to the listener as is.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
