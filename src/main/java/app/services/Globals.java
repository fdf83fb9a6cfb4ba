package app.services;

import android.webkit.WebView;

/**
 * Holds the WebView that the bridges talk to, and looks up enum constants by name.
 */
public class Globals {
	public static WebView webView;

	/**
	 * Returns the constant of the enum type whose name equals name, ignoring case, or null.
	 */
	public static Object findConstant(Class type, String name) {
		for (Object constant : type.getEnumConstants()) {
			if (((Enum) constant).name().equalsIgnoreCase(name)) {
				return constant;
			}
		}
		return null;
	}
}
