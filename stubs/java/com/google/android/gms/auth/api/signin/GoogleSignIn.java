// Stand-in for Google Sign-In: no sign-in service here (the served SDK with these classes needs androidx core 1.8,
// beyond Debian's aapt). The result intent of the sign-in screen carries the account in the EXTRA_* extras;
// the id tokens of accounts handed out are remembered so the FirebaseAuth stand-in can accept them.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_PHOTO_URL = "photo_url";
    public static final String EXTRA_ID_TOKEN = "id_token";

    private static final int SIGN_IN_CANCELLED = 12501;
    private static final Map<String, GoogleSignInAccount> ISSUED = new HashMap<String, GoogleSignInAccount>();

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** Succeeds when data holds EXTRA_EMAIL; otherwise fails with ApiException (status 12501, cancelled). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        String idToken = data.getStringExtra(EXTRA_ID_TOKEN);
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        Uri photoUrl = photo == null ? null : Uri.parse(photo);
        long expires = System.currentTimeMillis() / 1000 + 3600;
        GoogleSignInAccount account = new GoogleSignInAccount(3, email, idToken, email,
                data.getStringExtra(EXTRA_DISPLAY_NAME), photoUrl, null, expires, email,
                new ArrayList<Object>(), null, null);
        if (idToken != null) {
            synchronized (ISSUED) {
                ISSUED.put(idToken, account);
            }
        }
        return Tasks.forResult(account);
    }

    /** The account this stand-in handed out with that id token, or null. */
    public static GoogleSignInAccount getIssuedAccount(String idToken) {
        if (idToken == null) {
            return null;
        }
        synchronized (ISSUED) {
            return ISSUED.get(idToken);
        }
    }
}
