// Stand-in for Firebase Auth (firebase-auth is not served): signInWithCredential succeeds only for an id token
// that the Google Sign-In stand-in handed out, making that account the current user; signOut clears it.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = credential == null ? null : GoogleSignIn.getIssuedAccount(credential.getIdToken());
        if (account == null) {
            return Tasks.forException(new FirebaseException("The id token was not handed out by Google Sign-In"));
        }
        final FirebaseUser user = new FirebaseUser(account.getEmail(),
                account.getDisplayName(), account.getPhotoUrl());
        synchronized (this) {
            currentUser = user;
        }
        AuthResult result = new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        };
        return Tasks.forResult(result);
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
