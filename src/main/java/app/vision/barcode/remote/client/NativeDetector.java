package app.vision.barcode.remote.client;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.vision.barcode.internal.client.BarcodeDetectorOptions;
import com.google.android.gms.vision.barcode.internal.client.BarcodeEngine;

import app.services.PackageUtils;

/**
 * Client of the barcode engine of Google Play services.
 */
public class NativeDetector {
    public final Context context;
    public final BarcodeDetectorOptions options;

    public NativeDetector(Context context, BarcodeDetectorOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Whether Google Play services, which holds the engine, can be used.
     */
    public boolean isAvailable() {
        return PackageUtils.getAvailability(context) == 0;
    }

    public NativeDetectorHandle createHandle() throws RemoteException {
        return new BarcodeEngine(options);
    }

    /**
     * Each handle lives for one call, so nothing is held here.
     */
    public void release() {
    }
}
