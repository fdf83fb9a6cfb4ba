/*
 * Forwards each barcode the detector pipeline focuses on to the activity that created this
 * handler. That activity must implement ScanCallback, because the constructor casts it.
 */
package app.barcode.scan;

import android.content.Context;

import app.geometry.FrameSize;
import app.vision.detector.FocusListener;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Tracker that forwards each newly detected barcode to the scan callback.
 */
public class BarcodeHandler extends FocusListener<Barcode> {

    public ScanCallback callback;

    public BarcodeHandler(Context ctx) {
        super();
        // The cast throws ClassCastException when the context does not implement ScanCallback.
        callback = (ScanCallback) ctx;
    }

    @Override
    public void onFocusFound(int focusedId, Barcode barcode) {
        // Guards against callback having been cleared through the public field.
        if (callback != null)
            callback.onBarcodeDetected(barcode);
    }

    public interface ScanCallback {
        boolean isScanning();

        void onGraphicChanged(FrameSize size, Boolean flashEnabled);

        void onBarcodeDetected(Barcode code);

        void onScanFailed();
    }
}
