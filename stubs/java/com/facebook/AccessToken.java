// Stand-in for the Facebook access token: no Facebook service here; the current token is only what
// setCurrentAccessToken was given, and every live AccessTokenTracker hears the change.
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        synchronized (AccessToken.class) {
            return currentAccessToken;
        }
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = currentAccessToken;
            currentAccessToken = accessToken;
        }
        AccessTokenTracker.dispatch(old, accessToken);
    }
}
