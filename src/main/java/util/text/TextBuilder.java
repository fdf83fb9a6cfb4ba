package util.text;

import androidx.fragment.app.Fragment;

public class TextBuilder {
	public static String concatWithFragment(String st, Fragment fr, String st2) {
		return st + fr + st2;
	}
	
	/**
	 * length only presizes the builder; a longer result still grows it.
	 */
	public static String concatWithNumber(int length, String st, int num) {
		return new StringBuilder(length).append(st).append(num).toString();
	}
	
	public static String concat(String st,String st2) {
		return st + st2;
	}
	
	public static StringBuilder newStringBuilder(String st) {
		return new StringBuilder().append(st);
	}
}
