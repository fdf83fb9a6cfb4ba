/*
 * Small string-joining helpers. concatWithFragment inserts the fragment's string form, or "null"
 * for a null fragment.
 */
package util.text;

import androidx.fragment.app.Fragment;

public class TextBuilder {
	public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
		return prefix + fragment + suffix;
	}
	
	/**
	 * length only sets the builder's starting capacity. A value that is too small just lets it
	 * grow, and the text comes out the same.
	 */
	public static String concatWithNumber(int length, String prefix, int number) {
		return new StringBuilder(length).append(prefix).append(number).toString();
	}
	
	public static String concat(String first, String second) {
		return first + second;
	}
	
	public static StringBuilder newStringBuilder(String text) {
		return new StringBuilder().append(text);
	}
}
