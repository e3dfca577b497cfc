/*
 * Static helpers for the app's server link, HTTP requests, stored choices, ad unit keys and share
 * links. loadUrl and loadpostUrl both open a connection with the same timeouts, and both get their
 * result from readBody, which throws on a non-2xx code. Country, deep link flag, ucountry and
 * first install time are all kept in one private SharedPreferences file, written with commit().
 * The ad unit methods return keys, not ids.
 */
package com.LanroDor.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.LanroDor.R;
import com.LanroDor.models.UserCountry;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;

/**
 * Static helpers: server address and HTTP, the locally stored choices, ad unit keys and links.
 */
public class Tools {

    private static final String PREFS="app_prefs";
    /**
     * In milliseconds: 15 seconds to connect and 20 seconds per read.
     */
    private static final int CONNECT_TIMEOUT=15000;
    private static final int READ_TIMEOUT=20000;
    /** The ads SDK's id for the emulator (AdRequest.DEVICE_ID_EMULATOR, which the stand-in lacks). */
    private static final String DEVICE_ID_EMULATOR="B3EEABB8EE11C2BE770B684D95219ECB";

    private static SharedPreferences prefs(Context c){
        return c.getSharedPreferences(PREFS,Context.MODE_PRIVATE);
    }

    public static String urlracine(Context c){
        // urlsharenews appends "news.php" directly to this value, so the resource has to end with
        // a slash.
        return c.getString(R.string.server_url);
    }

    /**
     * GET; the body as UTF-8 text. Throws on a non-2xx answer or an IO failure.
     */
    public static String loadUrl(String url) throws Exception {
        HttpURLConnection con=(HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(CONNECT_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);
            con.setRequestMethod("GET");
            // getResponseCode inside readBody is what actually sends the request.
            return readBody(con);
        } finally {
            // Runs even when readBody throws, so the connection is released on errors too.
            con.disconnect();
        }
    }

    /**
     * POST of the JSON object; the body of the answer as UTF-8 text.
     */
    public static String loadpostUrl(String url, JSONObject o) throws Exception {
        HttpURLConnection con=(HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(CONNECT_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type","application/json; charset=utf-8");
            // Encoded once, so the fixed length below matches the bytes written; fixed-length mode
            // sends Content-Length and writes without buffering the whole body.
            byte[] data=o.toString().getBytes("UTF-8");
            con.setFixedLengthStreamingMode(data.length);
            OutputStream out=con.getOutputStream();
            try {
                out.write(data);
            } finally {
                // The stream is closed before readBody asks for the response.
                out.close();
            }
            return readBody(con);
        } finally {
            con.disconnect();
        }
    }

    private static String readBody(HttpURLConnection con) throws IOException {
        int code=con.getResponseCode();
        // Any code outside 200 to 299 throws, e.g. a 404 gives "HTTP 404 for" plus the URL, and
        // the body is never read.
        if (code<200||code>299)
            throw new IOException("HTTP "+code+" for "+con.getURL());
        InputStream in=con.getInputStream();
        try {
            ByteArrayOutputStream body=new ByteArrayOutputStream();
            byte[] buffer=new byte[8192];
            int n;
            while ((n=in.read(buffer))!=-1)
                body.write(buffer,0,n);
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two 8192-byte reads still decodes correctly.
            return new String(body.toByteArray(),"UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The chosen country; its id is 0 until one is chosen.
     */
    public static UserCountry getlocalcountry(Context c){
        SharedPreferences p=prefs(c);
        UserCountry country=new UserCountry();
        // Nothing stored yet gives 0 for both ints and null for the strings.
        country.setIdcountry(p.getInt("country_id",0));
        country.setCountryname(p.getString("country_name",null));
        country.setCountrylogo(p.getString("country_logo",null));
        country.setCountrycode(p.getString("country_code",null));
        country.setCountrylangue(p.getInt("country_langue",0));
        return country;
    }

    public static void setlocalcountry(Context c, UserCountry country){
        // All five values go in one commit, so a later getlocalcountry reads them together.
        prefs(c).edit()
                .putInt("country_id",country.getIdcountry())
                .putString("country_name",country.getCountryname())
                .putString("country_logo",country.getCountrylogo())
                .putString("country_code",country.getCountrycode())
                .putInt("country_langue",country.getCountrylangue())
                .commit();
    }

    public static int getulangue(Context c){
        // 0 until a country with a language has been saved.
        return getlocalcountry(c).getCountrylangue();
    }

    public static int appVersion(Context c){
        // Read from an integer resource, not from the package's version code.
        return c.getResources().getInteger(R.integer.app_version);
    }

    /**
     * The stored deferred deep link flag, null when never stored.
     */
    public static String getDeepLinkDeferred(Context c){
        return prefs(c).getString("deeplink_deferred",null);
    }

    public static void setDeepLinkDeferred(Context c, String value){
        prefs(c).edit().putString("deeplink_deferred",value).commit();
    }

    public static String getucountry(Context c){
        // Defaults to "" when nothing is stored, whereas getDeepLinkDeferred gives null.
        return prefs(c).getString("ucountry","");
    }

    public static void setucountry(String country, Context c){
        prefs(c).edit().putString("ucountry",country).commit();
    }

    public static long getFirstInstall(Context c){
        // 0 means no install time has been stored yet.
        return prefs(c).getLong("first_install",0);
    }

    public static void setFirstInstall(Context c, long time){
        prefs(c).edit().putLong("first_install",time).commit();
    }

    // Ad unit keys, turned into ad unit ids by FirebaseValues.getValue.

    public static String getinterstitial2(Context c){
        // The context is not used; the fixed key is turned into an ad unit id by
        // FirebaseValues.getValue.
        return "interstitial2";
    }

    public static String getinterstitialVideo(Context c){
        return "interstitialVideo";
    }

    public static String getNativeBottomArticle(Context c){
        return "nativeBottomArticle";
    }

    public static String getbannertoparticle(Context c){
        return "bannerTopArticle";
    }

    public static String getbannerbottomarticle(Context c){
        return "bannerBottomArticle";
    }

    public static void testDevices(){
        // Marks the emulator as a test device for ad requests; request settings apply to requests
        // made after this call.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(DEVICE_ID_EMULATOR)).build());
    }

    /**
     * The link's host without "www."; the link itself when it has no host.
     */
    public static String getDomainName(String url){
        String host=null;
        try {
            // URI throws on text it cannot parse, e.g. text with spaces; host then stays null and
            // the input comes back unchanged.
            host=new URI(url).getHost();
        } catch (Exception e) {}
        // Text without a scheme, such as a bare host name, also parses with a null host and is
        // returned as given.
        if (host==null)
            return url;
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    /**
     * Public link of an article, e.g. "http://localhost:8765/news.php?id=5"; DeepActivity
     * splits it back into the id.
     */
    public static String urlsharenews(Context c, int id){
        // The id is appended as a decimal number after the server address.
        return urlracine(c)+"news.php?id="+id;
    }
}
