/*
 * Rebuilds a Barcode.DriverLicense from a parcel. After the header yields the end position, the
 * loop reads tagged fields and selects each by the low 16 bits of its tag. Id 1 is the integer
 * type, and ids 2 to 15 are strings for the document, the name parts, gender, the address, the
 * license number, the dates and the issuing country. Unknown ids are skipped, and the read must
 * end exactly at end before the fifteen values are passed to the constructor.
 */
package app.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode;

import support.common.parcel.util.ParcelUtils;
import app.services.common.parcel.ParcelException;
import util.text.TextBuilder;

/**
 * Creator for Barcode.DriverLicense.
 */
public class DriverLicenseCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        int end = ParcelUtils.readHeader(in);

        // Every field except type is a String and stays null when its id is absent; type defaults
        // to 0.
        int type = 0;
        String documentType = null;
        String firstName = null;
        String middleName = null;
        String lastName = null;
        String gender = null;
        String addressState = null;
        String addressCity = null;
        String addressStreet = null;
        String addressZip = null;
        String licenseNumber = null;
        // The three dates are kept as the strings read from the parcel, with no parsing or checks
        // here.
        String issueDate = null;
        String expiryDate = null;
        String birthDate = null;
        String issuingCountry = null;

        while (in.dataPosition() < end) {
            int parameter = in.readInt();
            switch (0xFFFF & parameter) {
                case 0x0001:
                    type = ParcelUtils.readIntField(in, parameter);
                    break;

                case 0x0002:
                    documentType = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0003:
                    firstName = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0004:
                    middleName = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0005:
                    lastName = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0006:
                    gender = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0007:
                    addressState = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0008:
                    addressCity = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x0009:
                    addressStreet = ParcelUtils.readStringField(in, parameter);
                    break;

                // Ids from 10 on are written in hex, so 0x000A is 10 for the zip and 0x000F is 15
                // for the issuing country.
                case 0x000A:
                    addressZip = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x000B:
                    licenseNumber = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x000C:
                    issueDate = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x000D:
                    expiryDate = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x000E:
                    birthDate = ParcelUtils.readStringField(in, parameter);
                    break;

                case 0x000F:
                    issuingCountry = ParcelUtils.readStringField(in, parameter);
                    break;

                default:
                    ParcelUtils.skipUnknownField(in, parameter);
            }
        }

        // After the loop the position is at or past end, so inequality means a field overran the
        // declared size.
        if (in.dataPosition() != end) {
            throw new ParcelException(TextBuilder.concatWithNumber(37, "Overread allowed size end=", end), in);
        }

        // The arguments follow id order, 1 through 15, so a new field needs both a case in the
        // switch and a matching constructor slot.
        return new Barcode.DriverLicense(type, documentType, firstName, middleName, lastName, gender, addressState, addressCity, addressStreet,
                addressZip, licenseNumber, issueDate, expiryDate, birthDate, issuingCountry);
    }

    @Override
    public Object[] newArray(int size) {
        return new Barcode.DriverLicense[size];
    }
}
