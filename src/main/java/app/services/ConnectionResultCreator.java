/*
 * Writes a ConnectionResult into a parcel as an object of numbered fields, framed by
 * ParcelUtils.beginObject and finishObject, and reads it back. writeResult writes version, status,
 * pending intent and message as fields 1 to 4. createFromParcel walks the field headers until the
 * recorded end, keeps 0 or null for absent fields and skips unknown ids.
 */
package app.services;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.services.common.parcel.ParcelException;
import com.google.android.gms.common.ConnectionResult;
import support.common.parcel.util.ParcelUtils;
import util.text.TextBuilder;

public class ConnectionResultCreator implements Parcelable.Creator {

	public static void writeResult(ConnectionResult result, Parcel dest, int flags) {
		// start is passed back to finishObject, so both calls frame the same object.
		int start = ParcelUtils.beginObject(dest);
		ParcelUtils.writeInt(dest, 1, result.versionCode);
		ParcelUtils.writeInt(dest, 2, result.statusCode);
		ParcelUtils.writeParcelable(dest, 3, result.pendingIntent, flags, false);
		ParcelUtils.writeString(dest, 4, result.message, false);
		ParcelUtils.finishObject(dest, start);
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		// end marks where the object's data stops; the loop reads field headers until it reaches
		// it.
		int end = ParcelUtils.readHeader(parcel);
		int versionCode = 0;
		PendingIntent pendingIntent = null;
		String message = null;
		int statusCode = 0;
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// the low 16 bits of a field header hold the field id
			switch (65535 & header) {
				case 1:
					versionCode = ParcelUtils.readIntField(parcel, header);
					break;
				case 2:
					statusCode = ParcelUtils.readIntField(parcel, header);
					break;
				case 3:
					pendingIntent = ParcelUtils.readParcelable(parcel, header, PendingIntent.CREATOR);
					break;
				case 4:
					message = ParcelUtils.readStringField(parcel, header);
					break;
				default:
					ParcelUtils.skipUnknownField(parcel, header);
					break;
			}
		}
		// The reads must stop exactly at end. Reading past it throws ParcelException instead of
		// returning a result.
		if (parcel.dataPosition() == end) {
			return new ConnectionResult(versionCode, statusCode, pendingIntent, message);
		}
		throw new ParcelException(TextBuilder.concatWithNumber(37, "Overread allowed size end=", end), parcel);
	}

	@Override
	public Object[] newArray(int i) {
		return new ConnectionResult[i];
	}
}
