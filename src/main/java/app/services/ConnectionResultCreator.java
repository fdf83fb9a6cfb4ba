package app.services;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.services.common.parcel.ParcelException;
import com.google.android.gms.common.ConnectionResult;
import support.common.parcel.util.ParcelUtils;
import util.text.TextBuilder;

public class ConnectionResultCreator implements Parcelable.Creator {

	/**
	 * Field ids 1 to 4 must stay in step with createFromParcel. Ids 1 and 2 become the
	 * constructor's first and second int arguments.
	 */
	public static void writeResult(ConnectionResult result, Parcel dest, int flags) {
		int start = ParcelUtils.beginObject(dest);
		ParcelUtils.writeInt(dest, 1, result.b);
		ParcelUtils.writeInt(dest, 2, result.c_4);
		ParcelUtils.writeParcelable(dest, 3, result.d, flags, false);
		ParcelUtils.writeString(dest, 4, result.e, false);
		ParcelUtils.finishObject(dest, start);
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		int end = ParcelUtils.readHeader(parcel);
		int i = 0;
		PendingIntent pendingIntent = null;
		String str = null;
		int i2 = 0;
		// Fields may come in any order. Unknown ids are skipped, and absent fields keep 0 or null.
		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// the low 16 bits of a field header hold the field id
			switch (65535 & header) {
				case 1:
					i = ParcelUtils.readIntField(parcel, header);
					break;
				case 2:
					i2 = ParcelUtils.readIntField(parcel, header);
					break;
				case 3:
					pendingIntent = ParcelUtils.readParcelable(parcel, header, PendingIntent.CREATOR);
					break;
				case 4:
					str = ParcelUtils.readStringField(parcel, header);
					break;
				default:
					ParcelUtils.skipUnknownField(parcel, header);
					break;
			}
		}
		// Ending past end means a field overran the object's declared size. That is rejected
		// instead of returning a partial result.
		if (parcel.dataPosition() == end) {
			return new ConnectionResult(i, i2, pendingIntent, str);
		}
		throw new ParcelException(TextBuilder.concatWithNumber(37, "Overread allowed size end=", end), parcel);
	}

	@Override
	public Object[] newArray(int i) {
		return new ConnectionResult[i];
	}
}
