package support.common.parcel.util;

import android.os.Parcel;
import android.os.Parcelable;

import app.services.common.parcel.ParcelException;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Reads and writes objects as a run of fields. A field starts with a header int: its low 16 bits
 * are the field id, its high 16 bits the size in bytes of what follows, or 0xFFFF when the size
 * comes as an int of its own after the header. An object is a field of id 0 that holds the
 * object's own fields.
 */
public class ParcelUtils {

	private static int readSize(Parcel in, int header) {
		return (header & 0xFFFF0000) == 0xFFFF0000 ? in.readInt() : header >>> 16;
	}

	/**
	 * Reads an object's header and returns the position where the object ends.
	 */
	public static int readHeader(Parcel in) {
		int size = readSize(in, in.readInt());
		return in.dataPosition() + size;
	}

	public static void validateFieldSize(Parcel in, int header, int expected) {
		int size = readSize(in, header);
		if (size != expected) {
			throw new ParcelException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")", in);
		}
	}

	public static int readIntField(Parcel in, int header) {
		validateFieldSize(in, header, 4);
		return in.readInt();
	}

	/**
	 * Reads a field's contents with reader, and goes on after the field whatever reader took; an
	 * empty field is null.
	 */
	private static <T> T readField(Parcel in, int header, Function<Parcel, T> reader) {
		int size = readSize(in, header);
		int start = in.dataPosition();
		if (size == 0) {
			return null;
		}
		T value = reader.apply(in);
		in.setDataPosition(start + size);
		return value;
	}

	public static String readStringField(Parcel in, int header) {
		return readField(in, header, Parcel::readString);
	}

	public static String[] readStringArray(Parcel in, int header) {
		return readField(in, header, Parcel::createStringArray);
	}

	public static <T> T readParcelable(Parcel in, int header, Parcelable.Creator<T> creator) {
		return readField(in, header, creator::createFromParcel);
	}

	public static <T> T[] readTypedArray(Parcel in, int header, Parcelable.Creator<T> creator) {
		return readField(in, header, parcel -> parcel.createTypedArray(creator));
	}

	public static void skipUnknownField(Parcel in, int header) {
		int size = readSize(in, header);
		in.setDataPosition(in.dataPosition() + size);
	}

	/**
	 * Starts a field whose size is written by finishObject; returns where its contents start.
	 */
	private static int beginField(Parcel dest, int id) {
		dest.writeInt(0xFFFF0000 | id);
		dest.writeInt(0);
		return dest.dataPosition();
	}

	public static int beginObject(Parcel dest) {
		return beginField(dest, 0);
	}

	public static void finishObject(Parcel dest, int start) {
		int end = dest.dataPosition();
		dest.setDataPosition(start - 4);
		dest.writeInt(end - start);
		dest.setDataPosition(end);
	}

	public static void writeInt(Parcel dest, int id, int value) {
		dest.writeInt((4 << 16) | id);
		dest.writeInt(value);
	}

	/**
	 * Writes a field whose contents writer writes; a null value is left out, or written as an
	 * empty field with writeNull.
	 */
	private static <T> void writeField(Parcel dest, int id, T value, boolean writeNull, Consumer<T> writer) {
		if (value == null) {
			if (writeNull) {
				dest.writeInt(id);
			}
			return;
		}
		int start = beginField(dest, id);
		writer.accept(value);
		finishObject(dest, start);
	}

	public static void writeString(Parcel dest, int id, String value, boolean writeNull) {
		writeField(dest, id, value, writeNull, dest::writeString);
	}

	public static void writeParcelable(Parcel dest, int id, Parcelable value, int flags, boolean writeNull) {
		writeField(dest, id, value, writeNull, parcelable -> parcelable.writeToParcel(dest, flags));
	}
}
