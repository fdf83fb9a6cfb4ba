package app.vision.detector;

import android.util.SparseArray;

import app.vision.barcode.NativeBarcodeDetector;

/**
 * Base class for detectors that find items in a {@link Frame} and hand them to a processor.
 */
public abstract class Detector<T> {
    /**
     * Receives the detection results from a detector.
     */
    public interface Processor<T> {
    }

    /**
     * The items detected in a frame, along with the frame metadata.
     */
    public static class Detections<T> {
        public SparseArray<T> detectedItems;
        public Frame.Metadata frameMetadata;

        /**
         * Constructor for a newly detected set of items.
         */
        public Detections(SparseArray<T> detectedItems, Frame.Metadata frameMetadata, boolean acceptUntrackedItems) {
            // The array is stored as given; its keys are the ids the focusing processor uses to
            // follow one item from frame to frame.
            this.detectedItems = detectedItems;
            this.frameMetadata = frameMetadata;
        }
    }

    /**
     * This lock guarantees that only one detection runs at a time, and that calls to release are
     * never processed during a detection.
     */
    public Object lock = new Object();

    public Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    /**
     * Returns whether this detector can be used; always true here.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * Notifies the focusing processor that the focus is lost and detaches the processor.
     */
    public void release() {
        // Holding the same lock as process makes a release wait for a running detection, so the
        // processor is never cleared partway through a frame.
        synchronized (lock) {
            if (processor != null) {
                // The processor must be a FocusingProcessor; any other type throws
                // ClassCastException here and the processor is not cleared.
                FocusingProcessor<T> focusingProcessor = (FocusingProcessor<T>) processor;
                focusingProcessor.focusListener.onFocusLost();

                // Once cleared, process throws until a new processor is set.
                processor = null;
            }
        }
    }

    /**
     * Detects items from a frame and passes them to the processor, which must have been set
     * before this method is called.
     */
    public void process(Frame frame) {
        synchronized (lock) {
            if (processor == null) {
                throw new IllegalStateException("Detector processor must first be set with setProcessor in order to receive detection results.");
            }

            Frame.Metadata originalFrameMetaData = frame.metadata;
            // Working on a copy leaves the frame's own metadata unchanged; only the copy handed to
            // the processor is adjusted.
            Frame.Metadata metadata = new Frame.Metadata(originalFrameMetaData);

            // For an odd rotation value, swap width and height; the rotation is then reset to 0.
            if (metadata.rotation % 2 != 0) {
                int size = metadata.width;
                metadata.width = metadata.height;
                metadata.height = size;
            }
            // Example: 640x480 with rotation 1 becomes 480x640 with rotation 0, while rotation 2
            // keeps 640x480.
            metadata.rotation = 0;

            // detect still gets the frame with its original metadata and rotation; only the
            // reported metadata is adjusted.
            SparseArray<T> detections = detect(frame);

            // Only a NativeBarcodeDetector passes this cast; any other subclass throws
            // ClassCastException here.
            boolean acceptUntrackedItems = ((NativeBarcodeDetector) this).nativeDetector.isAvailable();
            Detections<T> detectionsObj = new Detections<>(detections, metadata, acceptUntrackedItems);

            Processor<T> currentProcessor = processor;
            FocusingProcessor<T> focusingProcessor;
            try {
                focusingProcessor = (FocusingProcessor<T>) currentProcessor;
            } catch (Throwable t) {
                throw new IllegalMonitorStateException();
            }
            focusingProcessor.receiveDetections(detectionsObj);
        }
    }
}
