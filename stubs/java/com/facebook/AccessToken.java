// Stand-in for the Facebook access token: no Facebook service here; the current token is only what
// setCurrentAccessToken was given, and every live AccessTokenTracker hears the change.
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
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
