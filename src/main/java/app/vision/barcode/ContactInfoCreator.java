/*
 * Rebuilds a Barcode.ContactInfo from a parcel by tag until the header's end. It reads a type, a
 * nested person name, two strings, and arrays of phones, emails, URLs and addresses. Unknown ids
 * are skipped, and the read must finish exactly at end.
 */
package app.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import support.common.parcel.util.ParcelUtils;
import app.services.common.parcel.ParcelException;
import util.text.TextBuilder;

/**
 * Creator for Barcode.ContactInfo.
 */
public class ContactInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        int end = ParcelUtils.readHeader(in);

        // Missing ids leave these as 0 or null; an absent array stays null rather than becoming
        // empty.
        int type = 0;
        Barcode.PersonName personName = null;
        String title = null;
        String organization = null;
        Barcode.Phone[] phone = null;
        Barcode.Email[] email = null;
        String[] urls = null;
        Barcode.Address[] address = null;

        while (in.dataPosition() < end) {
            int parameter = in.readInt();
            switch (0xFFFF & parameter) {
                case 0x0001:
                    type = ParcelUtils.readIntField(in, parameter);
                    break;

                case 0x0002:
                    personName = ParcelUtils.readParcelable(in, parameter, Barcode.PersonName.CREATOR);
                    break;

                case 0x0003:
                    title = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0004:
                    organization = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0005:
                    // Phone, email and address lists are typed arrays whose elements each go
                    // through the element type's CREATOR; addresses use Barcode.Address.CREATOR.
                    phone = ParcelUtils.readTypedArray(in, parameter, Barcode.Phone.CREATOR);
                    break;

                case 0x0006:
                    email = ParcelUtils.readTypedArray(in, parameter, Barcode.Email.CREATOR);
                    break;

                case 0x0007:
                    // URLs are plain strings, read with the string-array reader just as
                    // AddressCreator reads address lines.
                    urls = ParcelUtils.readStringArray(in, parameter);
                    break;

                case 0x0008:
                    address = ParcelUtils.readTypedArray(in, parameter, Barcode.Address.CREATOR);
                    break;

                default:
                    ParcelUtils.skipUnknownField(in, parameter);
            }
        }

        // After the loop the position can only be at or beyond end, so any other value raises
        // ParcelException instead of returning partial contact data.
        if (in.dataPosition() != end) {
            throw new ParcelException(TextBuilder.concatWithNumber(37, "Overread allowed size end=", end), in);
        }

        return new Barcode.ContactInfo(type, personName, title, organization, phone, email, urls, address);
    }

    @Override
    public Object[] newArray(int size) {
        return new Barcode.ContactInfo[size];
    }
}
