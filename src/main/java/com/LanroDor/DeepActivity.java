/*
 * Entry point for opening the app from a link. It first starts the ad, analytics and messaging
 * SDKs and subscribes to the news topic, each in its own try so that one failure does not stop the
 * rest. Then it routes to DetailsActivity or SplashActivity. A link passed by the splash screen is
 * used directly. Otherwise the link is taken from Firebase Dynamic Links, or from the intent's
 * data string when no dynamic link is found. gotoDeepLink decides where to go from the number of
 * "/"-separated parts in the link, and any unusable link leads to SplashActivity.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;

public class DeepActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
   boolean deeped=false;
    String deepLinkFromSplash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep);
        try {
            AudienceNetworkAds.initialize(this);
        } catch (Exception ignored) {
        }
        try {
            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
        } catch (Exception ignored) {
        }
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(getApplication());
            AppEventsLogger.newLogger(this).logEvent("OPEN APP");
        } catch (Exception ignored) {
        }
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("news");
        } catch (Exception ignored) {
        }
        try {
            deepLinkFromSplash = getIntent().getStringExtra("splashDeepLink");

        } catch (Exception ignored) {
            deepLinkFromSplash = null;
        }
        // The return makes sure a splash-supplied link is routed once and the dynamic-link lookup
        // below is not also started, which would open a second activity.
        if (deepLinkFromSplash != null) {
            gotoDeepLink(deepLinkFromSplash, "splash");
            return;
        }
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getActivity().getIntent())
                .addOnSuccessListener(getActivity(), new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        String deepLink = null;
                        // A dynamic link takes priority. The raw intent data is used only when no
                        // dynamic link is present, and deepLink stays null when neither exists.
                        if (pendingDynamicLinkData != null && pendingDynamicLinkData.getLink() != null) {
                            deepLink = pendingDynamicLinkData.getLink().toString();
                        } else if (getIntent().getDataString() != null) {
                            deepLink = getIntent().getDataString();
                        }
                        gotoDeepLink(deepLink, "Facebook");
                    }
                })
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Any failure of the lookup opens the splash screen, so the user is not
                        // left on this layout.
                        getActivity().startActivity(new Intent(getActivity(), SplashActivity.class));
                    }
                });
    }
    private void gotoDeepLink(String deepLink,String sender) {
        // a missing link falls through to the splash screen
        String[] split = deepLink == null ? new String[0] : deepLink.split("/");
        // Three slashes give four parts. The last part is split on "id=", and the text after it
        // becomes the id, e.g. 42 from c?id=42. If "id=" is absent, id1 has one element, so id1[1]
        // throws and the catch opens the splash screen.
        if (split.length == 4) {
            try {
                String[] id1 = split[3].split("id=");
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("id", id1[1]);
                // DetailsActivity receives "Notif" set to "ok" on both link paths, alongside the
                // extracted id.
                intent.putExtra("Notif", "ok");
                startActivity(intent);
            } catch (Exception e) {
                getActivity().startActivity(new Intent(getActivity(), SplashActivity.class));
            }
        } else if (split.length == 6) {
            try {
                String id = split[split.length - 3];
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("Notif", "ok");
                startActivity(intent);
            } catch (Exception e) {
                getActivity().startActivity(new Intent(getActivity(), SplashActivity.class));
            }
        } else {
            getActivity().startActivity(new Intent(getActivity(), SplashActivity.class));
        }
    }
    /**
     * Any connection failure reported through this listener also falls back to the splash screen.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        getActivity().startActivity(new Intent(getActivity(), SplashActivity.class));
    }
    public Activity getActivity() {
        return this;
    }
}
