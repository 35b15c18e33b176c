/*
 * Routes a record-audio request through three paths: if granted, record at once; if a rationale is
 * needed, hand the activity a request to show it; otherwise ask the system. The result callback
 * then toggles recording or handles the denial.
 */
package com.belmerex.podfreeca.app.audio_record;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

public final class RecordAudioPermissions {

	public static void requestRecordAudio(AudioRecordActivity activity) {
		final AudioRecordActivity targetRef = activity;

		// Permission already held means no prompt, and recording toggles right away.
		if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
			targetRef.toggleRecording();
		} else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
			targetRef.onPermissionRequest(new RecordAudioPermissionRequest(activity));
		} else {
			// The request code passed here is the one the result callback checks for.
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
		}

	}

	/**
	 * Results with other request codes are ignored. A denial the system no longer explains goes to
	 * openAppSettings, other denials show a toast.
	 */
	public static void onRecordAudioPermissionResult(AudioRecordActivity activity, int requestCode, int[] grantResults) {
		final AudioRecordActivity targetRef = activity;

		if (requestCode == RecordAudioPermissions.requestCode) {
			if (PermissionUtils.verifyPermissions(grantResults)) {
				targetRef.toggleRecording();
			} else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
				targetRef.openAppSettings();
			} else {
				targetRef.showPermissionDeniedToast();
			}
		}
	}

	private static final int requestCode = 0;
	private static final String[] permissions =
			new String[]{
					"android.permission.RECORD_AUDIO"
			};

	public static int getRequestCode() {
		return requestCode;
	}

	/**
	 * This returns the shared array itself, so changing it would change every later check.
	 */
	public static String[] getPermissions() {
		return permissions;
	}
}
