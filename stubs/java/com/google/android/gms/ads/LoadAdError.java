// Stand-in for the Mobile Ads load error: no ad service here, so every load ends with one (no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    public static LoadAdError noAdService() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad service here", AdRequest.DOMAIN);
    }
}
