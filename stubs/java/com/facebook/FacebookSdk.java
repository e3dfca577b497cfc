// Stand-in for the Facebook SDK entry point: no Facebook service here, so initializing does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
