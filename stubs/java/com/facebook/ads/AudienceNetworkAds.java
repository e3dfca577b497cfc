// Stand-in for Audience Network: its served SDK never initializes on the JVM (Android dex only), so this is a no-op.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
