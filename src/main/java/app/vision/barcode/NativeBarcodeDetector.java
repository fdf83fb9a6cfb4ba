/*
 * Runs a frame through a remote native barcode detector and returns the hits keyed for the
 * focusing logic. detect copies the frame's size, rotation, stride and timestamp into a
 * FrameMetadataParcel. It then sends either the frame's bitmap or its image buffer, each wrapped
 * in an ObjectWrapper, through a fresh handle. An unavailable detector or a RemoteException yields
 * no barcodes instead of an error. Detector.process calls detect under its lock and reads
 * nativeDetector to decide acceptUntrackedItems.
 */
package app.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.internal.client.BarcodeDetectorOptions;
import com.google.android.gms.vision.internal.client.FrameMetadataParcel;

import java.nio.ByteBuffer;

import app.vision.barcode.remote.client.NativeDetector;
import app.vision.barcode.remote.client.NativeDetectorHandle;
import app.vision.detector.Detector;
import app.vision.detector.Frame;
import app.wrapper.ObjectWrapper;

/**
 * Barcode detector that runs frames through a native detector.
 */
public final class NativeBarcodeDetector extends Detector<Barcode> {
    /**
     * Public so that Detector.process can reach it through a cast when building Detections.
     */
    public final NativeDetector nativeDetector;

    public NativeBarcodeDetector(NativeDetector nativeDetector, BarcodeDetectorOptions options) {
        this.nativeDetector = nativeDetector;
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        Barcode[] barcodes;

        // A null frame fails here, before any metadata is read.
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }

        FrameMetadataParcel frameMetadataParcel = new FrameMetadataParcel();
        frameMetadataParcel.width = frame.metadata.width;
        frameMetadataParcel.height = frame.metadata.height;
        frameMetadataParcel.rotation = frame.metadata.rotation;
        frameMetadataParcel.stride = frame.metadata.stride;
        frameMetadataParcel.timestampMillis = frame.metadata.timestampMillis;

        Bitmap bitmap = frame.bitmap;
        if (bitmap != null) {
            if (nativeDetector.isAvailable()) {
                try {
                    ObjectWrapper objectWrapper = new ObjectWrapper<>(bitmap);
                    // A new handle is created on every call; none is cached between frames.
                    NativeDetectorHandle handle = nativeDetector.createHandle();
                    barcodes = handle.detectBitmap(objectWrapper, frameMetadataParcel);
                } catch (RemoteException err) {
                    Log.e("NativeBarcodeDetectorHandle", "Error calling native barcode detector", err);
                    // A remote failure is logged and turned into an empty result, so process still
                    // delivers a frame with no detections and FocusingProcessor counts it as
                    // missed.
                    barcodes = new Barcode[0];
                }
            } else {
                barcodes = new Barcode[0];
            }
        } else {
            // With no bitmap, the frame's imageData is what reaches detectBuffer.
            ByteBuffer buffer;
            if (bitmap != null) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int[] pixels = new int[(w * h)];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

                // Convert the pixels to 8-bit luminance.
                byte[] outGrayScale = new byte[pixels.length];
                for (int j = 0; j < pixels.length; j++) {
                    float f = Color.red(pixels[j]);

                    f *= 0.299F;
                    f += Color.green(pixels[j]) * 0.587F;
                    outGrayScale[j] = (byte) (f + Color.blue(pixels[j]) * 0.114F);
                }
                buffer = ByteBuffer.wrap(outGrayScale);
            } else {
                buffer = frame.imageData;
            }

            if (nativeDetector.isAvailable()) {
                try {
                    ObjectWrapper objectWrapper = new ObjectWrapper<>(buffer);
                    NativeDetectorHandle handle = nativeDetector.createHandle();
                    barcodes = handle.detectBuffer(objectWrapper, frameMetadataParcel);
                } catch (RemoteException err) {
                    Log.e("NativeBarcodeDetectorHandle", "Error calling native barcode detector", err);
                    barcodes = new Barcode[0];
                }
            } else {
                barcodes = new Barcode[0];
            }
        }

        // Keys are hash codes of each barcode's displayValue; append falls back to put for a key
        // already present, so a later barcode with an equal key replaces the earlier one.
        SparseArray<Barcode> barcodeArray = new SparseArray<Barcode>(barcodes.length);

        // Each result becomes one entry keyed by its displayValue's hash, the same key
        // FocusingProcessor later stores as focusedId, so a barcode keeps focus across frames
        // while its text stays the same.
        for (Barcode barcode : barcodes) {
            barcodeArray.append(barcode.displayValue.hashCode(), barcode);
        }

        return barcodeArray;
    }

    /**
     * Detaches the processor and releases the native detector.
     */
    @Override
    public void release() {
        // super.release takes the detector lock, so it waits for any running process call and
        // notifies focus lost first; the native detector is released afterwards, outside that
        // lock.
        super.release();
        nativeDetector.release();
    }
}
