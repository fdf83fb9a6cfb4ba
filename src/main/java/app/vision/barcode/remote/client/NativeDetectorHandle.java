package app.vision.barcode.remote.client;

import android.os.RemoteException;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.internal.client.FrameMetadataParcel;

import app.wrapper.ObjectWrapper;

/**
 * A session of the barcode engine: finds the barcodes in a bitmap or in a buffer of luminance.
 */
public interface NativeDetectorHandle {
    Barcode[] detectBitmap(ObjectWrapper<?> bitmap, FrameMetadataParcel metadata) throws RemoteException;

    Barcode[] detectBuffer(ObjectWrapper<?> buffer, FrameMetadataParcel metadata) throws RemoteException;
}
