/*
 * Builds and starts a back-camera barcode scanning pipeline for an activity. createCameraSource
 * wraps a NativeDetector in a NativeBarcodeDetector and attaches a BarcodeProcessor that reports
 * focused barcodes through a BarcodeHandler. It then hands that detector to a configured
 * CameraSource through its FrameProcessor. startCameraSource checks Play Services and starts the
 * preview with that source, so createCameraSource must run first; otherwise cameraSource is null
 * and nothing starts.
 */
package app.barcode.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.util.Log;

import app.barcode.R;
import app.barcode.scan.camera.CameraSource;
import app.geometry.FrameSize;
import app.services.ApiAvailability;
import app.vision.barcode.NativeBarcodeDetector;
import app.vision.barcode.remote.client.NativeDetector;

import com.google.android.gms.vision.barcode.internal.client.BarcodeDetectorOptions;
import com.vellerel.online.common.barcode.camera.CameraSourcePreview;

import java.io.IOException;

public class BarcodeScanner {
    public String tag = "BarcodeScanner";
    public final Activity activity;
    public FrameSize graphicOverlay;

    public CameraSourcePreview preview;
    public CameraSource cameraSource;
    /**
     * Read only inside createCameraSource, so it must be set before that call; changing it later
     * does not affect an existing source.
     */
    public boolean useFlash;

    @SuppressLint("InlinedApi")
    public void createCameraSource() {
        Context context = activity.getApplicationContext();

        BarcodeDetectorOptions options = new BarcodeDetectorOptions();
        options.formats = 256;

        NativeBarcodeDetector barcodeDetector = new NativeBarcodeDetector(
                new NativeDetector(context, options),
                null
        );
        barcodeDetector.processor = new BarcodeProcessor(
                barcodeDetector,
                new BarcodeHandler(activity),
                graphicOverlay
        );
        // An unavailable detector only logs a warning; the source is still built with the same
        // detector.
        if (!barcodeDetector.nativeDetector.isAvailable()) {
            Log.w(tag, "Detector dependencies are not yet available.");

            // Queries the sticky low-storage broadcast; the result is not used.
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            activity.registerReceiver(null, lowStorageFilter);
        }

        // A camera source is created with the appropriate detector and camera parameters.

        Context appContext = activity.getApplicationContext();
        CameraSource source = new CameraSource(null);
        if (appContext == null)
            throw new IllegalArgumentException("No context supplied.");
        source.context = appContext;
        // Set facing of camera (which way it looks at).
        source.facing = Camera.CameraInfo.CAMERA_FACING_BACK;

        // Set preferred width and height of camera frames.
        source.requestedWidth = 1280;
        source.requestedHeight = 720;

        // Requested preview frame rate.
        source.requestedFps = 60.0f;

        source.focusMode = "continuous-video";

        if (useFlash)
            source.flashMode = "torch";

        // Inner-class creation binds the frame processor to this source, so the frames it captures
        // go to barcodeDetector.
        source.processor = source.new FrameProcessor(barcodeDetector);

        cameraSource = source;
    }

    public void startCameraSource() {
        int code = ApiAvailability.INSTANCE.isPlayServicesAvailable(
                activity.getApplicationContext()
        );
        // A nonzero code only shows an error dialog; the method still goes on to start the
        // preview.
        if (code != 0) {
            Dialog dlg =
                    ApiAvailability.INSTANCE
                            .getErrorDialog(activity, code, 9001, null);
            dlg.show();
        }

        if (cameraSource != null) {
            try {
                preview.start(cameraSource);
            } catch (IOException e) {
                Log.e(tag, "Unable to start camera source.", e);
                // Releasing and clearing the source makes later startCameraSource calls do nothing
                // until createCameraSource runs again.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    public BarcodeScanner(Activity ctx) {
        activity = ctx;
        // The preview is looked up in the activity's current layout, so the activity must have set
        // its content view before this constructor runs.
        preview = activity.findViewById(R.id.preview);
    }

}
