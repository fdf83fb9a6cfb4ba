package util.text;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public class TextBuilder {
	/**
	 * Appends to the caller's builder, so sb is changed as well as returned as a string.
	 */
	public static String appendExceptionLabel(RecyclerView view, StringBuilder sb) {
		sb.append(view.exceptionLabel());
		return sb.toString();
	}
	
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
