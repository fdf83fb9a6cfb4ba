/*
 * Checks the app's parcel readers against data the tests build by hand. The contents helper wraps
 * a lambda as a Parcelable, object surrounds the written fields with ParcelUtils.beginObject and
 * finishObject, and written rewinds the parcel so a CREATOR can read it from position 0. The cases
 * are a nested Barcode holding an unknown field id, a field that runs past its object's end, a
 * CalendarDateTime flag written as the wrong kind, and a ConnectionResult written and read back.
 */
package app.vision.barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import app.services.ConnectionResultCreator;
import app.services.common.parcel.ParcelException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.common.parcel.util.ParcelUtils;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /** A parcelable whose contents the test writes itself. */
    static Parcelable contents(Consumer<Parcel> writer) {
        return new Parcelable() {
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Everything in the parcel comes from the consumer and flags are ignored, so raw
                // parcel data such as a string array or typed array can be nested as a field's
                // value.
                writer.accept(dest);
            }
        };
    }

    static Parcelable object(Consumer<Parcel> fields) {
        return contents(dest -> {
            // beginObject returns the start position that finishObject needs, so fields are only
            // inside the object if they are written between the two calls.
            int start = ParcelUtils.beginObject(dest);
            fields.accept(dest);
            ParcelUtils.finishObject(dest, start);
        });
    }

    static Parcel written(Parcelable object) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        // Without this rewind the reader would start at the end of the written data.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void barcodeReadsBackWithCornersAndNestedValues() {
        Point[] corners = {new Point(1, 2), new Point(30, 2), new Point(1, 40)};
        Parcelable address = object(d -> {
            ParcelUtils.writeInt(d, 1, 2);
            // Field 1 comes back as the address type (2) and field 3 as its lines, as the later
            // assertions check.
            ParcelUtils.writeParcelable(d, 3, contents(a -> a.writeStringArray(new String[]{"1 Road", "Town"})), 0, false);
        });
        Parcelable phone = object(d -> {
            ParcelUtils.writeInt(d, 1, 3);
            ParcelUtils.writeString(d, 2, "555-0100", false);
        });
        // In the contact, id 3 is the title, id 5 an array of one phone and id 8 an array of one
        // address.
        Parcelable contact = object(d -> {
            ParcelUtils.writeString(d, 3, "Engineer", false);
            ParcelUtils.writeParcelable(d, 5, contents(p -> p.writeTypedArray(new Parcelable[]{phone}, 0)), 0, false);
            ParcelUtils.writeParcelable(d, 8, contents(p -> p.writeTypedArray(new Parcelable[]{address}, 0)), 0, false);
        });
        Parcel parcel = written(object(d -> {
            // Ids 1, 3, 4, 6 and 14 come back as format, displayValue, rawValue, cornerPoints and
            // contactInfo; no email field is written, so email stays null.
            ParcelUtils.writeInt(d, 1, 256);
            ParcelUtils.writeString(d, 3, "shown", false);
            ParcelUtils.writeString(d, 4, "raw", false);
            ParcelUtils.writeInt(d, 99, 7); // an id Barcode does not know
            ParcelUtils.writeParcelable(d, 6, contents(p -> p.writeTypedArray(corners, 0)), 0, false);
            ParcelUtils.writeParcelable(d, 14, contact, 0, false);
        }));

        Barcode barcode = Barcode.CREATOR.createFromParcel(parcel);

        assertEquals(256, barcode.format);
        assertEquals("shown", barcode.displayValue);
        assertEquals("raw", barcode.rawValue);
        assertArrayEquals(corners, barcode.cornerPoints);
        assertNull(barcode.email);
        assertEquals("Engineer", barcode.contactInfo.title);
        // The phone's number is read back through the stub's field c.
        assertEquals("555-0100", barcode.contactInfo.phone[0].c);
        assertEquals(2, barcode.contactInfo.address[0].type);
        assertArrayEquals(new String[]{"1 Road", "Town"}, barcode.contactInfo.address[0].addressLines);
        // Ending exactly at dataSize shows the reader skipped unknown id 99 and consumed the whole
        // object, nested parts included.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void fieldRunningPastTheObjectsEndThrows() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt((4 << 16)); // an object of 4 bytes
        ParcelUtils.writeInt(parcel, 1, 5); // a field of 8 bytes
        parcel.setDataPosition(0);
        // The 8-byte field cannot fit in the 4 bytes the header allows, so the reader must throw
        // instead of reading bytes outside the object.
        assertThrows(ParcelException.class, () -> Barcode.Address.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void calendarDateTimeTakesOnlyAFourByteUtcFlag() {
        Parcel good = written(object(d -> {
            // Id 1 is the year and id 8 the UTC flag; the int 1 reads back as true.
            ParcelUtils.writeInt(d, 1, 2026);
            ParcelUtils.writeInt(d, 8, 1);
        }));
        Barcode.CalendarDateTime time = Barcode.CalendarDateTime.CREATOR.createFromParcel(good);
        assertEquals(2026, time.year);
        assertEquals(true, time.isUTC);

        // The same id 8 carrying a string is refused, because the flag must be a four-byte value.
        Parcel bad = written(object(d -> ParcelUtils.writeString(d, 8, "yes", false)));
        assertThrows(ParcelException.class, () -> Barcode.CalendarDateTime.CREATOR.createFromParcel(bad));
    }

    @Test
    public void connectionResultWritesAndReadsAllFourValues() {
        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("mend"), PendingIntent.FLAG_IMMUTABLE);
        Parcel parcel = Parcel.obtain();
        ConnectionResultCreator.writeResult(new ConnectionResult(2, 7, intent, "update"), parcel, 0);
        parcel.setDataPosition(0);

        // A new ConnectionResultCreator reads back what the static writeResult wrote, after the
        // rewind.
        ConnectionResult result = (ConnectionResult) new ConnectionResultCreator().createFromParcel(parcel);

        assertEquals(2, result.versionCode);
        assertEquals(7, result.statusCode);
        assertEquals(intent, result.pendingIntent);
        assertEquals("update", result.message);
    }
}
