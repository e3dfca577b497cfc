// Stand-in for a Firebase Auth credential (firebase-auth is not served): it holds the Google id token.
package com.google.firebase.auth;

public class AuthCredential {
    private final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }

    String getIdToken() {
        return idToken;
    }
}
