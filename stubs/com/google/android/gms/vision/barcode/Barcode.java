/*
 * Stand-in for Google Play services' Barcode: the constructors that the app's creators call, each
 * argument kept in a public field named as those creators name it, and a CREATOR for each type.
 * The types that the app reads nowhere keep their values in fields lettered in argument order
 * from b.
 */
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;
import java.util.function.IntFunction;

import app.services.common.parcel.ParcelException;
import app.vision.barcode.AddressCreator;
import app.vision.barcode.BarcodeCreator;
import app.vision.barcode.CalendarDateTimeCreator;
import app.vision.barcode.CalendarEventCreator;
import app.vision.barcode.ContactInfoCreator;
import app.vision.barcode.DriverLicenseCreator;
import support.common.parcel.util.ParcelUtils;

/**
 * Unlike the library's Barcode and its nested types, which are Parcelable and can be written as
 * well as read, no class in this stub implements Parcelable; each only offers a CREATOR for
 * reading.
 */
public class Barcode {
    public static final Parcelable.Creator<Barcode> CREATOR = new BarcodeCreator();

    /** One bit each (256 is the QR code). */
    public int format;
    public int valueFormat;
    public String displayValue;
    public String rawValue;
    public int valueType;
    public Point[] cornerPoints;
    public Email email;
    public Phone phone;
    public Sms sms;
    public WiFi wifi;
    public UrlBookmark url;
    public GeoPoint geoPoint;
    public CalendarEvent calendarEvent;
    public ContactInfo contactInfo;
    public DriverLicense driverLicense;

    public Barcode(int format, int valueFormat, String displayValue, String rawValue, int valueType,
                   Point[] cornerPoints, Email email, Phone phone, Sms sms, WiFi wifi, UrlBookmark url,
                   GeoPoint geoPoint, CalendarEvent calendarEvent, ContactInfo contactInfo,
                   DriverLicense driverLicense) {
        this.format = format;
        this.valueFormat = valueFormat;
        this.displayValue = displayValue;
        this.rawValue = rawValue;
        this.valueType = valueType;
        this.cornerPoints = cornerPoints;
        this.email = email;
        this.phone = phone;
        this.sms = sms;
        this.wifi = wifi;
        this.url = url;
        this.geoPoint = geoPoint;
        this.calendarEvent = calendarEvent;
        this.contactInfo = contactInfo;
        this.driverLicense = driverLicense;
    }

    /**
     * Reads a type that has no creator of the app's own: its values in field order from id 1,
     * each of the kind that kinds gives at its place (I int, S string, D double).
     */
    static class ValuesCreator<T> implements Parcelable.Creator<T> {
        final String kinds;
        final Function<Object[], T> factory;
        final IntFunction<T[]> arrays;

        ValuesCreator(String kinds, Function<Object[], T> factory, IntFunction<T[]> arrays) {
            this.kinds = kinds;
            this.factory = factory;
            this.arrays = arrays;
        }

        @Override
        public T createFromParcel(Parcel in) {
            int end = ParcelUtils.readHeader(in);
            Object[] values = new Object[kinds.length()];
            for (int at = 0; at < values.length; at++) {
                values[at] = kinds.charAt(at) == 'I' ? (Object) 0 : kinds.charAt(at) == 'D' ? (Object) 0.0 : null;
            }
            while (in.dataPosition() < end) {
                int header = in.readInt();
                int at = (header & 0xFFFF) - 1;
                char kind = at >= 0 && at < values.length ? kinds.charAt(at) : '-';
                if (kind == 'I') {
                    values[at] = ParcelUtils.readIntField(in, header);
                } else if (kind == 'S') {
                    values[at] = ParcelUtils.readStringField(in, header);
                } else if (kind == 'D') {
                    ParcelUtils.validateFieldSize(in, header, 8);
                    values[at] = in.readDouble();
                } else {
                    ParcelUtils.skipUnknownField(in, header);
                }
            }
            if (in.dataPosition() != end) {
                throw new ParcelException("Overread allowed size end=" + end, in);
            }
            return factory.apply(values);
        }

        @Override
        public T[] newArray(int size) {
            return arrays.apply(size);
        }
    }

    public static class Email {
        public static final Parcelable.Creator<Email> CREATOR = new ValuesCreator<>("ISSS",
                v -> new Email((Integer) v[0], (String) v[1], (String) v[2], (String) v[3]), Email[]::new);

        /**
         * The library names these type, address, subject and body; this stub keeps them as letters
         * in that order.
         */
        public int b;
        public String c;
        public String d;
        public String e;

        public Email(int b, String c, String d, String e) {
            this.b = b;
            this.c = c;
            this.d = d;
            this.e = e;
        }
    }

    public static class Phone {
        public static final Parcelable.Creator<Phone> CREATOR = new ValuesCreator<>("IS",
                v -> new Phone((Integer) v[0], (String) v[1]), Phone[]::new);

        /**
         * The library names these type and number.
         */
        public int b;
        public String c;

        public Phone(int b, String c) {
            this.b = b;
            this.c = c;
        }
    }

    public static class Sms {
        public static final Parcelable.Creator<Sms> CREATOR = new ValuesCreator<>("SS",
                v -> new Sms((String) v[0], (String) v[1]), Sms[]::new);

        public String b;
        public String c;

        public Sms(String b, String c) {
            this.b = b;
            this.c = c;
        }
    }

    public static class WiFi {
        public static final Parcelable.Creator<WiFi> CREATOR = new ValuesCreator<>("SSI",
                v -> new WiFi((String) v[0], (String) v[1], (Integer) v[2]), WiFi[]::new);

        public String b;
        public String c;
        public int d;

        public WiFi(String b, String c, int d) {
            this.b = b;
            this.c = c;
            this.d = d;
        }
    }

    public static class UrlBookmark {
        public static final Parcelable.Creator<UrlBookmark> CREATOR = new ValuesCreator<>("SS",
                v -> new UrlBookmark((String) v[0], (String) v[1]), UrlBookmark[]::new);

        public String b;
        public String c;

        public UrlBookmark(String b, String c) {
            this.b = b;
            this.c = c;
        }
    }

    public static class GeoPoint {
        public static final Parcelable.Creator<GeoPoint> CREATOR = new ValuesCreator<>("DD",
                v -> new GeoPoint((Double) v[0], (Double) v[1]), GeoPoint[]::new);

        /**
         * The library names these lat and lng.
         */
        public double b;
        public double c;

        public GeoPoint(double b, double c) {
            this.b = b;
            this.c = c;
        }
    }

    public static class PersonName {
        public static final Parcelable.Creator<PersonName> CREATOR = new ValuesCreator<>("SSSSSSS",
                v -> new PersonName((String) v[0], (String) v[1], (String) v[2], (String) v[3], (String) v[4],
                        (String) v[5], (String) v[6]), PersonName[]::new);

        public String b;
        public String c;
        public String d;
        public String e;
        public String f;
        public String g;
        public String h;

        public PersonName(String b, String c, String d, String e, String f, String g, String h) {
            this.b = b;
            this.c = c;
            this.d = d;
            this.e = e;
            this.f = f;
            this.g = g;
            this.h = h;
        }
    }

    public static class CalendarDateTime {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<CalendarDateTime> CREATOR = new CalendarDateTimeCreator();

        public int year;
        public int month;
        public int day;
        public int hours;
        public int minutes;
        public int seconds;
        public int fraction;
        public boolean isUTC;
        public String rawValue;

        public CalendarDateTime(int year, int month, int day, int hours, int minutes, int seconds, int fraction,
                                boolean isUTC, String rawValue) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
            this.fraction = fraction;
            this.isUTC = isUTC;
            this.rawValue = rawValue;
        }
    }

    public static class CalendarEvent {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<CalendarEvent> CREATOR = new CalendarEventCreator();

        public int type;
        public String summary;
        public String description;
        public String location;
        public String organizer;
        public String status;
        public CalendarDateTime start;
        public CalendarDateTime end;

        public CalendarEvent(int type, String summary, String description, String location, String organizer,
                             String status, CalendarDateTime start, CalendarDateTime end) {
            this.type = type;
            this.summary = summary;
            this.description = description;
            this.location = location;
            this.organizer = organizer;
            this.status = status;
            this.start = start;
            this.end = end;
        }
    }

    public static class ContactInfo {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<ContactInfo> CREATOR = new ContactInfoCreator();

        public int type;
        public PersonName personName;
        public String title;
        public String organization;
        public Phone[] phone;
        public Email[] email;
        public String[] urls;
        public Address[] address;

        public ContactInfo(int type, PersonName personName, String title, String organization, Phone[] phone,
                           Email[] email, String[] urls, Address[] address) {
            this.type = type;
            this.personName = personName;
            this.title = title;
            this.organization = organization;
            this.phone = phone;
            this.email = email;
            this.urls = urls;
            this.address = address;
        }
    }

    public static class DriverLicense {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<DriverLicense> CREATOR = new DriverLicenseCreator();

        public int type;
        public String documentType;
        public String firstName;
        public String middleName;
        public String lastName;
        public String gender;
        public String addressState;
        public String addressCity;
        public String addressStreet;
        public String addressZip;
        public String licenseNumber;
        public String issueDate;
        public String expiryDate;
        public String birthDate;
        public String issuingCountry;

        public DriverLicense(int type, String documentType, String firstName, String middleName, String lastName,
                             String gender, String addressState, String addressCity, String addressStreet,
                             String addressZip, String licenseNumber, String issueDate, String expiryDate,
                             String birthDate, String issuingCountry) {
            this.type = type;
            this.documentType = documentType;
            this.firstName = firstName;
            this.middleName = middleName;
            this.lastName = lastName;
            this.gender = gender;
            this.addressState = addressState;
            this.addressCity = addressCity;
            this.addressStreet = addressStreet;
            this.addressZip = addressZip;
            this.licenseNumber = licenseNumber;
            this.issueDate = issueDate;
            this.expiryDate = expiryDate;
            this.birthDate = birthDate;
            this.issuingCountry = issuingCountry;
        }
    }

    public static class Address {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<Address> CREATOR = new AddressCreator();

        public int type;
        public int format;
        public String[] addressLines;

        public Address(int type, int format, String[] addressLines) {
            this.type = type;
            this.format = format;
            this.addressLines = addressLines;
        }
    }
}
