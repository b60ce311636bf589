/*
 * Stand-in for the YouTube Android Player API's initialization result (the API can't be had here).
 * The stand-in player always initializes, so the only result kept is the failure of a missing
 * service; it is not recoverable by the user.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
	SERVICE_MISSING;

	public boolean isUserRecoverableError() {
		return false;
	}

	public Dialog getErrorDialog(Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage(toString()).create();
	}
}
