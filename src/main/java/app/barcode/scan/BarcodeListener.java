package app.barcode.scan;

/**
 * Receives the raw value of each scanned barcode.
 */
public interface BarcodeListener {
    void deliverBarcode(String value);
}
