/*
 * Stand-in for the barcode detector options of Google Play services' vision library.
 */
package com.google.android.gms.vision.barcode.internal.client;

public class BarcodeDetectorOptions {
    /** The barcode formats to look for, one bit each, as in Barcode's format (256 is the QR code). */
    public int formats;
}
