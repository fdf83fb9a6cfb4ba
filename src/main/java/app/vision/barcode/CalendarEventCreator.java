/*
 * Rebuilds a Barcode.CalendarEvent from a parcel: an integer type, five text fields and two nested
 * CalendarDateTime values are read by tag until the header's end. Unknown ids are skipped, and a
 * final position that differs from end throws ParcelException.
 */
package app.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import support.common.parcel.util.ParcelUtils;
import app.services.common.parcel.ParcelException;
import util.text.TextBuilder;

/**
 * Creator for Barcode.CalendarEvent.
 */
public class CalendarEventCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        // end is this object's end position, and eventEnd the event's end time.
        int end = ParcelUtils.readHeader(in);

        // Any field missing from the parcel stays 0 or null, including either event time.
        int type = 0;
        Barcode.CalendarDateTime eventStart = null;
        Barcode.CalendarDateTime eventEnd = null;
        String summary = null;
        String description = null;
        String location = null;
        String organizer = null;
        String status = null;

        // Fields are matched by id, not by position, so they may appear in any order and a
        // repeated id keeps only its last value.
        while (in.dataPosition() < end) {
            int parameter = in.readInt();
            switch (0xFFFF & parameter) {
                case 0x0001:
                    type = ParcelUtils.readIntField(in, parameter);
                    break;

                case 0x0002:
                    summary = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0003:
                    description = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0004:
                    location = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0005:
                    organizer = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0006:
                    status = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0007:
                    // Start and end are nested parcels, each decoded through
                    // Barcode.CalendarDateTime.CREATOR rather than field by field here.
                    eventStart = ParcelUtils.readParcelable(in, parameter, Barcode.CalendarDateTime.CREATOR);
                    break;

                case 0x0008:
                    eventEnd = ParcelUtils.readParcelable(in, parameter, Barcode.CalendarDateTime.CREATOR);
                    break;

                default:
                    ParcelUtils.skipUnknownField(in, parameter);
            }
        }

        if (in.dataPosition() != end) {
            throw new ParcelException(TextBuilder.concatWithNumber(37, "Overread allowed size end=", end), in);
        }

        // The argument order follows the ids, with type first and the two times last, not the
        // order of the local declarations above.
        return new Barcode.CalendarEvent(type, summary, description, location, organizer, status, eventStart, eventEnd);
    }

    @Override
    public Object[] newArray(int size) {
        return new Barcode.CalendarEvent[size];
    }
}
