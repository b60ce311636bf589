/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity (the API can't be had here):
 * a plain Activity that hosts YouTubePlayerView stand-ins.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
