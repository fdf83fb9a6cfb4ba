/*
 * Rebuilds a Barcode.CalendarDateTime from a parcel by reading tagged fields up to the end
 * position taken from the header. The date and time parts, the UTC flag and the raw string are
 * collected in any order, and unknown ids are skipped. The position must match end exactly before
 * the object is built.
 */
package app.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import support.common.parcel.util.ParcelUtils;
import app.services.common.parcel.ParcelException;
import util.text.TextBuilder;

/**
 * Creator for Barcode.CalendarDateTime.
 */
public class CalendarDateTimeCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        int end = ParcelUtils.readHeader(in);

        // Unread fields keep these defaults, so a parcel without id 8 gives isUTC false and one
        // without id 9 gives a null rawValue.
        boolean isUTC = false;
        String rawValue = null;
        int day = 0;
        int hours = 0;
        int minutes = 0;
        int month = 0;
        int seconds = 0;
        int year = 0;
        int fraction = 0;

        // Because the loop runs only while the position is below end, an empty payload, where end
        // equals the current position, builds an object with all defaults.
        while (in.dataPosition() < end) {
            int parameter = in.readInt();
            switch (0xFFFF & parameter) {
                case 0x0001:
                    year = ParcelUtils.readIntField(in, parameter);
                    break;

                case 0x0002:
                    month = ParcelUtils.readIntField(in, parameter);
                    break;

                case 0x0003:
                    day = ParcelUtils.readIntField(in, parameter);
                    break;

                case 0x0004:
                    hours = ParcelUtils.readIntField(in, parameter);
                    break;

                case 0x0005:
                    minutes = ParcelUtils.readIntField(in, parameter);
                    break;

                case 0x0006:
                    seconds = ParcelUtils.readIntField(in, parameter);
                    break;

                case 0x0007:
                    fraction = ParcelUtils.readIntField(in, parameter);
                    break;

                case 0x0008:
                    // The flag has no boolean reader here: after the size check with 4, a raw int
                    // is read and any nonzero value counts as true, so 1 or -1 give true and 0
                    // gives false.
                    ParcelUtils.validateFieldSize(in, parameter, 4);
                    isUTC = in.readInt() != 0;
                    break;

                case 0x0009:
                    rawValue = ParcelUtils.readStringField(in, parameter);
                    break;

                default:
                    ParcelUtils.skipUnknownField(in, parameter);
            }
        }

        if (in.dataPosition() != end) {
            throw new ParcelException(TextBuilder.concatWithNumber(37, "Overread allowed size end=", end), in);
        }

        return new Barcode.CalendarDateTime(year, month, day, hours, minutes, seconds, fraction, isUTC, rawValue);
    }

    @Override
    public Object[] newArray(int size) {
        return new Barcode.CalendarDateTime[size];
    }
}
