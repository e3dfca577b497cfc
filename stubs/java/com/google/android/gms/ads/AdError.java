// Stand-in for the Mobile Ads error: no ad service here; the app reads nothing from it.
package com.google.android.gms.ads;

public class AdError {
}
