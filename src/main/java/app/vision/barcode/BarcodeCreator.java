/*
 * Rebuilds a Barcode from a parcel written as a header followed by tagged fields. The loop reads
 * each field's tag, picks the field by its low 16 bits, and passes it to an int, string,
 * typed-array or nested-parcelable reader. Nested parts such as email or contact info are decoded
 * by their own CREATOR. Fields may arrive in any order and unknown ids are skipped. The loop must
 * stop exactly at the header's end before the collected values go to the Barcode constructor.
 */
package app.vision.barcode;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import support.common.parcel.util.ParcelUtils;
import app.services.common.parcel.ParcelException;
import util.text.TextBuilder;

/**
 * Creator for Barcode.
 */
public class BarcodeCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        // end is an absolute parcel position, compared directly with dataPosition both in the loop
        // and after it.
        int end = ParcelUtils.readHeader(in);

        // Each value keeps its default, 0 or null, when its id never appears, so a parcel holding
        // only ids 1 and 4 yields a Barcode with a format and a raw value and every typed part
        // null.
        int format = 0;
        int valueFormat = 0;
        String displayValue = null;
        String rawValue = null;
        int valueType = 0;
        Point[] cornerPoints = null;
        Barcode.Email email = null;
        Barcode.Phone phone = null;
        Barcode.Sms sms = null;
        Barcode.WiFi wiFi = null;
        Barcode.UrlBookmark urlBookmark = null;
        Barcode.GeoPoint geoPoint = null;
        Barcode.CalendarEvent calendarEvent = null;
        Barcode.ContactInfo contactInfo = null;
        Barcode.DriverLicense driverLicense = null;

        while (in.dataPosition() < end) {
            int parameter = in.readInt();
            switch (0xFFFF & parameter) {
                case 1:
                    format = ParcelUtils.readIntField(in, parameter);
                    break;

                case 2:
                    valueFormat = ParcelUtils.readIntField(in, parameter);
                    break;

                case 3:
                    displayValue = ParcelUtils.readStringField(in, parameter);
                    break;

                case 4:
                    rawValue = ParcelUtils.readStringField(in, parameter);
                    break;

                case 5:
                    valueType = ParcelUtils.readIntField(in, parameter);
                    break;

                case 6:
                    // Corner points arrive as an array built through Point.CREATOR;
                    // FocusingProcessor later takes the minimum and maximum of their x and y
                    // values to form the barcode's bounding rectangle.
                    cornerPoints = ParcelUtils.readTypedArray(in, parameter, Point.CREATOR);
                    break;

                case 7:
                    email = ParcelUtils.readParcelable(in, parameter, Barcode.Email.CREATOR);
                    break;

                case 8:
                    phone = ParcelUtils.readParcelable(in, parameter, Barcode.Phone.CREATOR);
                    break;

                case 9:
                    sms = ParcelUtils.readParcelable(in, parameter, Barcode.Sms.CREATOR);
                    break;

                case 10:
                    wiFi = ParcelUtils.readParcelable(in, parameter, Barcode.WiFi.CREATOR);
                    break;

                case 11:
                    urlBookmark = ParcelUtils.readParcelable(in, parameter, Barcode.UrlBookmark.CREATOR);
                    break;

                case 12:
                    geoPoint = ParcelUtils.readParcelable(in, parameter, Barcode.GeoPoint.CREATOR);
                    break;

                case 13:
                    calendarEvent = ParcelUtils.readParcelable(in, parameter, Barcode.CalendarEvent.CREATOR);
                    break;

                case 14:
                    contactInfo = ParcelUtils.readParcelable(in, parameter, Barcode.ContactInfo.CREATOR);
                    break;

                case 15:
                    driverLicense = ParcelUtils.readParcelable(in, parameter, Barcode.DriverLicense.CREATOR);
                    break;

                default:
                    ParcelUtils.skipUnknownField(in, parameter);
            }
        }

        // After the loop the position is at or past end, so any difference means a field reader
        // consumed more than the header declared; that case is rejected rather than returning a
        // partly read Barcode.
        if (in.dataPosition() != end) {
            throw new ParcelException(TextBuilder.concatWithNumber(37, "Overread allowed size end=", end), in);
        }

        return new Barcode(format, valueFormat, displayValue, rawValue, valueType, cornerPoints, email,
                phone, sms, wiFi, urlBookmark, geoPoint, calendarEvent, contactInfo, driverLicense);
    }

    @Override
    public Object[] newArray(int size) {
        return new Barcode[size];
    }
}
