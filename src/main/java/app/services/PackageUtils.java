package app.services;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
	/**
	 * Returns 1 when Google Play services is not installed, 3 when it is disabled, else 0.
	 */
	public static int getAvailability(Context context) {
		try {
			if (!context.getPackageManager()
					.getApplicationInfo("com.google.android.gms", PackageManager.MATCH_UNINSTALLED_PACKAGES).enabled) {
				return 3;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
		return 0;
	}

	public static String getAppName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}
}
