package app.barcode.scan;

import app.geometry.FrameSize;
import app.vision.detector.Detector;
import app.vision.detector.FocusListener;
import app.vision.detector.FocusingProcessor;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Adds only the overlay field to FocusingProcessor; all other behaviour is inherited.
 */
public class BarcodeProcessor extends FocusingProcessor<Barcode> {
    public FrameSize graphicOverlay;

    /**
     * Constructs a focusing processor that hands detected barcodes to the supplied tracker.
     *
     * @param detector                Underlying detector to use for barcode detection.
     * @param tracker Tracker that receives the detected barcodes.
     * @param overlay                 Overlay kept for the detected barcodes.
     */
    public BarcodeProcessor(Detector<Barcode> detector, FocusListener<Barcode> tracker, FrameSize overlay) {
        super(detector, tracker);
        // Stored without a null check, and the same reference stays shared with the caller.
        graphicOverlay = overlay;
    }

}
