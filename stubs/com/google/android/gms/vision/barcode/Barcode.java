/*
 * Stand-in for Google Play services' Barcode, which the app reads under short field names: the
 * constructors that the app's creators call, each argument kept in a public field lettered in
 * argument order from b, and a CREATOR for each type.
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

public class Barcode {
    public static final Parcelable.Creator<Barcode> CREATOR = new BarcodeCreator();

    /** Format, one bit each (256 is the QR code). */
    public int b;
    public int c;
    /** Display value. */
    public String d;
    /** Raw value. */
    public String e;
    public int f;
    /** Corner points. */
    public Point[] g;
    public Email h;
    public Phone i;
    public Sms j;
    public WiFi k;
    public UrlBookmark l;
    public GeoPoint m;
    public CalendarEvent n;
    public ContactInfo o;
    public DriverLicense p;

    public Barcode(int b, int c, String d, String e, int f, Point[] g, Email h, Phone i, Sms j, WiFi k,
                   UrlBookmark l, GeoPoint m, CalendarEvent n, ContactInfo o, DriverLicense p) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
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

        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
        public int h;
        public boolean i;
        public String j;

        public CalendarDateTime(int b, int c, int d, int e, int f, int g, int h, boolean i, String j) {
            this.b = b;
            this.c = c;
            this.d = d;
            this.e = e;
            this.f = f;
            this.g = g;
            this.h = h;
            this.i = i;
            this.j = j;
        }
    }

    public static class CalendarEvent {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<CalendarEvent> CREATOR = new CalendarEventCreator();

        public int b;
        public String c;
        public String d;
        public String e;
        public String f;
        public String g;
        public CalendarDateTime h;
        public CalendarDateTime i;

        public CalendarEvent(int b, String c, String d, String e, String f, String g, CalendarDateTime h,
                             CalendarDateTime i) {
            this.b = b;
            this.c = c;
            this.d = d;
            this.e = e;
            this.f = f;
            this.g = g;
            this.h = h;
            this.i = i;
        }
    }

    public static class ContactInfo {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<ContactInfo> CREATOR = new ContactInfoCreator();

        public int b;
        public PersonName c;
        public String d;
        public String e;
        public Phone[] f;
        public Email[] g;
        public String[] h;
        public Address[] i;

        public ContactInfo(int b, PersonName c, String d, String e, Phone[] f, Email[] g, String[] h, Address[] i) {
            this.b = b;
            this.c = c;
            this.d = d;
            this.e = e;
            this.f = f;
            this.g = g;
            this.h = h;
            this.i = i;
        }
    }

    public static class DriverLicense {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<DriverLicense> CREATOR = new DriverLicenseCreator();

        public int b;
        public String c;
        public String d;
        public String e;
        public String f;
        public String g;
        public String h;
        public String i;
        public String j;
        public String k;
        public String l;
        public String m;
        public String n;
        public String o;
        public String p;

        public DriverLicense(int b, String c, String d, String e, String f, String g, String h, String i, String j,
                             String k, String l, String m, String n, String o, String p) {
            this.b = b;
            this.c = c;
            this.d = d;
            this.e = e;
            this.f = f;
            this.g = g;
            this.h = h;
            this.i = i;
            this.j = j;
            this.k = k;
            this.l = l;
            this.m = m;
            this.n = n;
            this.o = o;
            this.p = p;
        }
    }

    public static class Address {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<Address> CREATOR = new AddressCreator();

        public int b;
        public int c;
        public String[] d;

        public Address(int b, int c, String[] d) {
            this.b = b;
            this.c = c;
            this.d = d;
        }
    }
}
