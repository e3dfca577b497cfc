// Stand-in for the Mobile Ads load error: no ad service here, so every load ends with one (no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static LoadAdError noAdService() {
        return new LoadAdError();
    }
}
