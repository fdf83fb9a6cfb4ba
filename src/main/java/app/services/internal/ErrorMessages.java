package app.services.internal;

import android.content.Context;
import android.content.res.Resources;

import com.vellerel.online.common.R;

public class ErrorMessages {
	/**
	 * The dialog's message for the code, naming the app; codes without their own text get a
	 * general one.
	 */
	public static String getMessage(Context context, int code, String appName) {
		int id;
		switch (code) {
			case 1:
				id = R.string.common_google_play_services_install_text;
				break;
			case 2:
			case 42:
				id = R.string.common_google_play_services_update_text;
				break;
			case 3:
				id = R.string.common_google_play_services_enable_text;
				break;
			case 9:
				id = R.string.common_google_play_services_unsupported_text;
				break;
			case 18:
				id = R.string.common_google_play_services_updating_text;
				break;
			default:
				id = R.string.common_google_play_services_unknown_issue;
				break;
		}
		return context.getResources().getString(id, appName);
	}

	/**
	 * The app's string resource of that name, or null where there is none.
	 */
	public static String getTitle(Context context, String name) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : resources.getString(id);
	}
}
