// Stand-in for a Firebase Auth sign-in result (firebase-auth is not served).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
