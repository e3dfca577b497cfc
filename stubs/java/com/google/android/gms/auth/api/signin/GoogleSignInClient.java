// Stand-in for the Google Sign-In client (the real GoogleSignInOptions/GoogleSignInAccount come from
// play-services-base): no sign-in service here; the sign-in intent is a plain, package-less action
// that tests answer in place of the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }
}
