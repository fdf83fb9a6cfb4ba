/*
 * Exposes eight string resource ids from the app's generated R class as int constants under the
 * app package. Code outside the app's own package can then name these button and title strings
 * without importing R.
 */
package app;

import com.vellerel.online.common.R;

/**
 * The string ids that the Google Play services dialog reads.
 */
public final class AppResources {
    /**
     * The three button labels come first: install, update and enable. The titles follow for the
     * same three cases, plus unsupported and updating.
     */
    public static final int common_google_play_services_install_button = R.string.common_google_play_services_install_button;
    public static final int common_google_play_services_update_button = R.string.common_google_play_services_update_button;
    public static final int common_google_play_services_enable_button = R.string.common_google_play_services_enable_button;
    public static final int common_google_play_services_install_title = R.string.common_google_play_services_install_title;
    public static final int common_google_play_services_update_title = R.string.common_google_play_services_update_title;
    public static final int common_google_play_services_enable_title = R.string.common_google_play_services_enable_title;
    public static final int common_google_play_services_unsupported_title = R.string.common_google_play_services_unsupported_title;
    public static final int common_google_play_services_updating_title = R.string.common_google_play_services_updating_title;
}
