// Stand-in for the Facebook access token tracker: no Facebook service here; every tracker made (and not
// yet collected) hears AccessToken.setCurrentAccessToken on the caller's thread.
package com.facebook;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AccessTokenTracker {
    private static final List<WeakReference<AccessTokenTracker>> TRACKERS =
            new ArrayList<WeakReference<AccessTokenTracker>>();

    /**
     * This stub has no stopTracking, unlike the SDK, so a tracker keeps hearing changes until it
     * is garbage collected.
     */
    public AccessTokenTracker() {
        synchronized (TRACKERS) {
            TRACKERS.add(new WeakReference<AccessTokenTracker>(this));
        }
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    static void dispatch(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        List<AccessTokenTracker> live = new ArrayList<AccessTokenTracker>();
        synchronized (TRACKERS) {
            Iterator<WeakReference<AccessTokenTracker>> it = TRACKERS.iterator();
            while (it.hasNext()) {
                AccessTokenTracker tracker = it.next().get();
                if (tracker == null) {
                    it.remove();
                } else {
                    live.add(tracker);
                }
            }
        }
        for (AccessTokenTracker tracker : live) {
            tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
        }
    }
}
