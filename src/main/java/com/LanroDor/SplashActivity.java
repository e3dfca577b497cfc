/*
 * Runs the startup work and then sends the user to the first real screen. onCreate initializes the
 * ad and Facebook SDKs. Until a stored flag reads true, it asks Facebook for a deferred app link
 * and opens DeepActivity with its target; otherwise it routes to CountriesActivity or MainActivity
 * by app version and stored country. It also subscribes to a push topic and records a
 * first-install time. For one app version with no stored user country, loadingusercountry fetches
 * the country before going on to MainActivity.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.LanroDor.data.DAO;
import com.LanroDor.tools.Tools;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashActivity extends AppCompatActivity {
    private static final long COUNTER_TIME = 5;

    private  long secondsRemaining;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init ads
        try {
            AudienceNetworkAds.initialize(this);
        }catch (Exception e){}


        // Facebook Logging
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(getApplication());
            AppEventsLogger.newLogger(this).logEvent("OPEN APP");
        }catch (Exception e){}
        // Boolean.valueOf is true only for the text true, in any letter case, so a missing flag or
        // any other value still triggers the deferred link lookup.
        if (!Boolean.valueOf(Tools.getDeepLinkDeferred(this))) {

            AppLinkData.fetchDeferredAppLinkData(this,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                                // The flag is set whatever the lookup returns, so later launches
                                // skip the lookup and take the else branch.
                                Tools.setDeepLinkDeferred(getActivity(),"true");

                                try{
                                    // With no deferred link appLinkData is null, getTargetUri
                                    // throws, and the catch falls back to the normal routing.
                                    Uri deepLinkURI =appLinkData.getTargetUri();

                                Intent intent=new Intent(getActivity(),DeepActivity.class);
                                intent.putExtra("splashDeepLink",deepLinkURI.toString());
                                startActivity(intent);
                                finish();
                                }catch (Exception e){
                                    // Versions 13 and 14 with a stored local country id of 0 go to
                                    // country selection first. All other versions go straight to
                                    // MainActivity, without the user-country lookup that the else
                                    // branch below does.
                                    if (Tools.appVersion(getActivity())==13|| Tools.appVersion(getActivity())==14) {

                                        if (Tools.getlocalcountry(getActivity()).getIdcountry()==0) {
                                            goToCountries();
                                        } else {
                                            goToMain();
                                        }
                                    }else {goToMain();}

                                }
                        }
                    });


        } else {
            if (Tools.appVersion(getActivity())==13|| Tools.appVersion(getActivity())==14) {

                if (Tools.getlocalcountry(getActivity()).getIdcountry()==0) {
                    goToCountries();
                } else {
                    goToMain();
                }
            }else {
                // For version 8 with no stored user country, the country is fetched first and
                // loadingusercountry opens MainActivity when it finishes.
                if (Tools.getucountry(getActivity()).isEmpty()&& Tools.appVersion(getActivity())==8){
                    new loadingusercountry().execute();
                }else {
                    goToMain();
                }

            }
        }
        try {
            if (Tools.appVersion(getActivity())==13|| Tools.appVersion(getActivity())==14) {
                // The topic name is app_, then the country id, an underscore and the language:
                // country 3 with language ar gives app_3_ar. Every other version shares the single
                // topic news.
                FirebaseMessaging.getInstance().subscribeToTopic("app_" + Tools.getlocalcountry(getActivity()).getIdcountry() + "_" + Tools.getulangue(getActivity()));
            }else{FirebaseMessaging.getInstance().subscribeToTopic("news");

            }
        }catch (Exception e){}


        //set first day install
        try {
            // Runs only while no first-install time is stored (0). It stores the current time in
            // seconds plus 86400, one day ahead: launching at 1,000 seconds stores 87,400.
            if (Tools.getFirstInstall(getActivity()) == 0) {
                Long timestamp = System.currentTimeMillis() / 1000;
                Tools.setFirstInstall(getActivity(), timestamp + 86400);
            }
        } catch (Exception ex) {}
    }
    /**
     * Finishing after starting the next screen keeps the splash out of the back stack.
     */
    private void goToMain(){
        Intent intent=new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        finish();
    }
    private void goToCountries(){
        Intent intent=new Intent(this, CountriesActivity.class);
        startActivity(intent);
        finish();
    }
    private Activity getActivity(){
        return this;
    }
    private class loadingusercountry extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            try{
                // A failed lookup is ignored, and onPostExecute still opens MainActivity, so
                // startup does not stop here.
                Tools.setucountry(DAO.getcountry(getActivity()),getActivity());
            }catch (Exception ex){}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            goToMain();
        }
    }
}
