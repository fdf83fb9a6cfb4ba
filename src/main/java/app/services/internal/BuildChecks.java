/*
 * Static helpers for the SDK level, watch detection and null checks, plus an application context
 * that init stores for the whole process.
 */
package app.services.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class BuildChecks {
	public static Context context;

	public static boolean isAtLeastSdk(int sdk) {
		return Build.VERSION.SDK_INT >= sdk;
	}

	/**
	 * Watches update Google Play services another way, so they get code 42 for an update.
	 */
	public static boolean needsAlternateUpdate(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
	}

	public static Object checkNotNull(Object value) {
		if (value == null) {
			throw new NullPointerException("null reference");
		}
		return value;
	}

	public static void init(Context context) {
		// Only the application context is stored, so an activity passed in is not held by the
		// static field.
		BuildChecks.context = context.getApplicationContext();
	}
}
