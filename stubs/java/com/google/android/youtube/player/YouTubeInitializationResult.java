// Stand-in for the YouTube Android Player API (not served): why a player could not start; never used here.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, INTERNAL_ERROR
}
