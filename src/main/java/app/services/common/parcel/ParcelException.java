package app.services.common.parcel;

import android.os.Parcel;

/**
 * Thrown when a parcel's fields do not fit the object that holds them.
 */
public class ParcelException extends RuntimeException {
	public ParcelException(String message, Parcel parcel) {
		super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
	}
}
