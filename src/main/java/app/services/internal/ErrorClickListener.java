/*
 * Keeps the activity, intent and request code, so the click can start the intent for a result that
 * returns to that activity with requestCode.
 */
package app.services.internal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The error dialog's button: starts the intent that mends the error, then closes the dialog.
 */
public class ErrorClickListener implements DialogInterface.OnClickListener {
	public final Activity activity;
	public final Intent intent;
	public final int requestCode;

	public ErrorClickListener(Activity activity, Intent intent, int requestCode) {
		this.activity = activity;
		this.intent = intent;
		this.requestCode = requestCode;
	}

	public static ErrorClickListener create(Activity activity, Intent intent, int requestCode) {
		return new ErrorClickListener(activity, intent, requestCode);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With a null intent, the click only dismisses the dialog.
		if (intent != null) {
			activity.startActivityForResult(intent, requestCode);
		}
		dialog.dismiss();
	}
}
