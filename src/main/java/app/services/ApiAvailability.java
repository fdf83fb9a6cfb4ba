/*
 * Turns a numeric availability error code into an alert dialog for an activity, or into null for
 * code 0. The code is remapped first when needed. It is then mapped to an intent from
 * IntentFactory: createInstallIntent for 1 and 2, createUpdateIntent for 42, createEnableIntent
 * for 3, and none otherwise. A click listener carries that intent to the positive button. The
 * theme comes from the activity's alert dialog theme, the message from ErrorMessages, and the
 * button text and title from separate per-code choices, with several codes also logged.
 */
package app.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import app.AppResources;
import app.services.internal.BuildChecks;
import app.services.internal.ErrorClickListener;
import app.services.internal.ErrorMessages;
import app.services.internal.IntentFactory;
import util.text.TextBuilder;

/**
 * Adds dialog building to the light availability check; getErrorDialog is reachable only through
 * this class's own INSTANCE, not the light one.
 */
public class ApiAvailability extends ApiAvailabilityLight {
	/**
	 * A separate singleton: it hides ApiAvailabilityLight.INSTANCE, which is a different object and
	 * not an ApiAvailability.
	 */
	public static final ApiAvailability INSTANCE = new ApiAvailability();

	/**
	 * Returns a new, not yet shown dialog, and attaches cancelListener only when it is non-null.
	 * Example: code 2 on a device that needs the alternate update becomes 42, so it gets
	 * createUpdateIntent, the platform OK label and the update title.
	 */
	public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancelListener) {
		// Such devices are offered code 42 instead of a plain update
		if (errorCode == 2 && BuildChecks.needsAlternateUpdate(activity)) {
			errorCode = 42;
		}
		Intent intent;
		switch (errorCode) {
			case 1:
			case 2:
				// For codes 1 and 2 the install intent gets a tag joined by dashes: a fixed prefix
				// and number, then "d", the caller's package name and its version code. With a
				// null activity the name and version are left out, but the dashes stay.
				StringBuilder sb = new StringBuilder();
				sb.append("gcore_");
				sb.append(9452000);
				sb.append("-");
				sb.append("d");
				sb.append("-");
				if (activity != null) {
					sb.append(activity.getPackageName());
				}
				sb.append("-");
				if (activity != null) {
					// If the package cannot be found, only the version code is dropped and the tag
					// is still used.
					try {
						sb.append(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
					} catch (PackageManager.NameNotFoundException unused) {
					}
				}
				intent = IntentFactory.createInstallIntent("com.google.android.gms", sb.toString());
				break;
			case 42:
				intent = IntentFactory.createUpdateIntent();
				break;
			case 3:
				intent = IntentFactory.createEnableIntent("com.google.android.gms");
				break;
			default:
				intent = null;
				break;
		}
		// The listener is built before the code-0 check, so it is created even when no dialog
		// follows. Its intent is null for every code except 1, 2, 3 and 42.
		ErrorClickListener clickListener = ErrorClickListener.create(activity, intent, requestCode);
		if (errorCode == 0) {
			return null;
		}
		AlertDialog.Builder alertDialogBuilder = null;
		// The builder gets the light device default theme only when the activity's alertDialogTheme
		// resolves to the entry named Theme.Dialog.Alert. Otherwise the default builder below is used.
		if (BuildChecks.isAtLeastSdk(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
			TypedValue value = new TypedValue();
			activity.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
			if ("Theme.Dialog.Alert".equals(activity.getResources().getResourceEntryName(value.resourceId))) {
				alertDialogBuilder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			}
		}
		if (alertDialogBuilder == null)
			alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setMessage(ErrorMessages.getMessage(activity, errorCode, PackageUtils.getAppName(activity)));
		if (cancelListener != null)
			alertDialogBuilder.setOnCancelListener(cancelListener);
		String okText;
		// Only codes 1, 2 and 3 get their own button text. Every other code, including 42 and 18,
		// shows the platform OK label on the same listener.
		switch (errorCode) {
			case 1:
				okText = activity.getResources().getString(AppResources.common_google_play_services_install_button);
				break;
			case 2:
				okText = activity.getResources().getString(AppResources.common_google_play_services_update_button);
				break;
			case 3:
				okText = activity.getResources().getString(AppResources.common_google_play_services_enable_button);
				break;
			default:
				okText = activity.getResources().getString(android.R.string.ok);
				break;
		}
		if (okText != null)
			alertDialogBuilder.setPositiveButton(okText, clickListener);
		Resources resources = activity.getResources();
		String title = null;

		// Codes 2 and 42 share the update title. Codes 4, 6, 8, 10, 11 and 16 leave the dialog
		// untitled, and several codes log an error besides.
		switch (errorCode) {
			case 1:
				title = resources.getString(AppResources.common_google_play_services_install_title);
				break;
			case 2:
			case 42:
				title = resources.getString(AppResources.common_google_play_services_update_title);
				break;
			case 3:
				title = resources.getString(AppResources.common_google_play_services_enable_title);
				break;
			case 4:
			case 6:
				break;
			case 5:
				Log.e("GoogleApiAvailability",
						"An invalid account was specified when connecting. Please provide a valid account.");
				// Titles for codes 5, 7, 17 and 20 come from ErrorMessages by a name string, not
				// from an AppResources id.
				title = ErrorMessages.getTitle(activity, "common_google_play_services_invalid_account_title");
				break;
			case 7:
				Log.e("GoogleApiAvailability", "Network error occurred. Please retry request later.");
				title = ErrorMessages.getTitle(activity, "common_google_play_services_network_error_title");
				break;
			case 8:
				Log.e("GoogleApiAvailability", "Internal error occurred. Please see logs for detailed information");
				break;
			case 9:
				Log.e("GoogleApiAvailability", "Google Play services is invalid. Cannot recover.");
				title = resources.getString(AppResources.common_google_play_services_unsupported_title);
				break;
			case 10:
				Log.e("GoogleApiAvailability", "Developer error occurred. Please see logs for detailed information");
				break;
			case 11:
				Log.e("GoogleApiAvailability", "The application is not licensed to the user.");
				break;
			case 16:
				Log.e("GoogleApiAvailability", "One of the API components you attempted to connect to is not available.");
				break;
			case 17:
				Log.e("GoogleApiAvailability", "The specified account could not be signed in.");
				title = ErrorMessages.getTitle(activity, "common_google_play_services_sign_in_failed_title");
				break;
			case 18:
				title = resources.getString(AppResources.common_google_play_services_updating_title);
				break;
			case 20:
				Log.e("GoogleApiAvailability",
						"The current user profile is restricted and could not use authenticated features.");
				title = ErrorMessages.getTitle(activity, "common_google_play_services_restricted_profile_title");
				break;
			default:
				// Any unlisted code, for example 19, logs "Unexpected error code 19" and gets no
				// title. The 33 only sizes the builder.
				Log.e("GoogleApiAvailability", TextBuilder.concatWithNumber(33, "Unexpected error code ", errorCode));
				break;
		}
		if (title != null)
			alertDialogBuilder.setTitle(title);
		return alertDialogBuilder.create();
	}

	/**
	 * Delegates unchanged to the light check.
	 */
	@Override
	public int isPlayServicesAvailable(Context context) {
		return super.isPlayServicesAvailable(context);
	}
}
