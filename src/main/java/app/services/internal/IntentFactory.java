package app.services.internal;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class IntentFactory {
	/**
	 * Opens the store page of the package, with the tag as the campaign.
	 */
	public static Intent createInstallIntent(String packageName, String tag) {
		Uri uri = Uri.parse("market://details").buildUpon()
				.appendQueryParameter("id", packageName)
				.appendQueryParameter("referrer", "utm_campaign=" + tag)
				.build();
		return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/**
	 * The update of Google Play services on devices that get code 42, through the store app.
	 */
	public static Intent createUpdateIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"))
				.setPackage("com.android.vending")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/**
	 * The system's settings page of the package, where it can be enabled.
	 */
	public static Intent createEnableIntent(String packageName) {
		return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
