/*
 * Rebuilds a Barcode.Address from a parcel. After the header gives the end position, tagged fields
 * are read in any order until that end and unknown ids are skipped. The address is then built from
 * the type, the format and the string array of lines.
 */
package app.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import support.common.parcel.util.ParcelUtils;
import app.services.common.parcel.ParcelException;
import util.text.TextBuilder;

/**
 * Creator for Barcode.Address.
 */
public class AddressCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        int end = ParcelUtils.readHeader(in);

        int type = 0;
        int format = 0;
        String[] addressLines = null;

        while (in.dataPosition() < end) {
            int parameter = in.readInt();
            // Only the low 16 bits choose the field, so 0x00120003 selects id 3. A repeated id
            // overwrites the earlier value, and an absent one keeps 0 or null.
            switch (0xFFFF & parameter) {
                case 0x0001:
                    type = ParcelUtils.readIntField(in, parameter);
                    break;

                case 0x0002:
                    format = ParcelUtils.readIntField(in, parameter);
                    break;

                case 0x0003:
                    addressLines = ParcelUtils.readStringArray(in, parameter);
                    break;

                default:
                    ParcelUtils.skipUnknownField(in, parameter);
            }
        }

        if (in.dataPosition() != end) {
            throw new ParcelException(TextBuilder.concatWithNumber(37, "Overread allowed size end=", end), in);
        }

        return new Barcode.Address(type, format, addressLines);
    }

    @Override
    public Object[] newArray(int size) {
        return new Barcode.Address[size];
    }
}
