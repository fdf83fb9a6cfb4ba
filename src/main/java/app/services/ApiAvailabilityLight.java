/*
 * Reports the availability status from PackageUtils, but refines status 1 into 18 when an install
 * session for the package is pending or the package is still present and enabled.
 */
package app.services;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;

import app.services.internal.BuildChecks;

public class ApiAvailabilityLight {
	public static final ApiAvailabilityLight INSTANCE = new ApiAvailabilityLight();

	public int isPlayServicesAvailable(Context context) {
		int status = PackageUtils.getAvailability(context);
		// Status 18 and every status other than 1 are returned as they are.
		if (status != 18) {
			if (status == 1) {
				boolean enabled;
				// a pending install session for the package counts as updating
				if (BuildChecks.isAtLeastSdk(Build.VERSION_CODES.LOLLIPOP)) {
					for (PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
						if ("com.google.android.gms".equals(session.getAppPackageName())) {
							return 18;
						}
					}
				}
				// With no pending session, status 1 becomes 18 if the package's application info,
				// including uninstalled-but-kept entries, says it is enabled. A missing package
				// keeps 1.
				PackageManager packageManager = context.getPackageManager();
				try {
					enabled = packageManager.getApplicationInfo("com.google.android.gms",
							PackageManager.MATCH_UNINSTALLED_PACKAGES).enabled;
				} catch (PackageManager.NameNotFoundException e) {
					enabled = false;
				}
				if (enabled) {
					return 18;
				}
				return status;
			}
		}
		return status;
	}
}
