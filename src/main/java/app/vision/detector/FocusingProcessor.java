package app.vision.detector;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.barcode.Barcode;

import app.barcode.scan.BarcodeProcessor;
import app.geometry.FrameSize;

/**
 * A detection processor that focuses on a single detected item and reports focus changes to a
 * {@link FocusListener}.
 */
public abstract class FocusingProcessor<T> implements Detector.Processor<T> {
    public Detector<T> detector;
    public FocusListener<T> focusListener;

    // The number of frames with no detections before the focus is considered lost.
    public int maxMissedFrames = 3;

    // Indicates that the processor has a focused item.
    public boolean focusLocked = false;

    // The number of consecutive frames without detections.
    public int missedFrames = 0;
    // Id of the item currently being focused.
    public int focusedId;

    /**
     * Creates a processor that will focus on a single item at a time and report it to the
     * supplied listener.
     */
    public FocusingProcessor(Detector<T> detector, FocusListener<T> tracker) {
        this.detector = detector;
        this.focusListener = tracker;
    }

    /**
     * Runs under the detector lock from process. An empty frame counts toward maxMissedFrames, a
     * frame still holding the focused id keeps the focus, and otherwise a new focus is chosen.
     */
    public void receiveDetections(Detector.Detections<T> detections) {
        // Validate focused item.
        SparseArray<T> detectedItems = detections.detectedItems;
        int size = detectedItems.size();
        if (size == 0) {
            // Equality is tested, not >=. With maxMissedFrames 3, empty frames one to three report
            // missed, the fourth reports lost, and later ones report missed again because the
            // count keeps rising.
            if (missedFrames == maxMissedFrames) {
                focusListener.onFocusLost();
                focusLocked = false;
            } else {
                focusListener.onFocusMissed();
            }

            // We count the number of frames with no detections; the focus is lost once
            // maxMissedFrames is reached.
            missedFrames++;
        } else {
            // Any non-empty frame resets the count, even one without the focused item.
            missedFrames = 0;
            if (focusLocked) {
                // The lookup is by key, so an item must keep the same key across frames to stay
                // focused.
                T graphic = detectedItems.get(focusedId);
                if (graphic != null) {
                    // The focused item is still detected.
                    focusListener.onFrameDone();
                    return;
                } else {
                    // The previous focus disappeared before the timeout, so drop it.
                    focusListener.onFocusLost();
                    focusLocked = false;
                }
            }

            // Find a new focus: the barcode that encloses the centre area of the frame, or the
            // first item when there is no overlay.
            BarcodeProcessor barcodeProcessor = (BarcodeProcessor) this;
            // The cast above requires this processor to be a BarcodeProcessor, and the loop below
            // requires every item to be a Barcode.
            SparseArray<T> items = detections.detectedItems;
            FrameSize overlay = barcodeProcessor.graphicOverlay;
            int id;
            if (overlay != null) {
                Frame.Metadata metadata = detections.frameMetadata;
                int halfWidth = overlay.width / 2;
                int halfHeight = overlay.height / 2;

                // id stays -1 when no barcode encloses the centre area.
                id = -1;
                for (int i = 0; i < items.size(); i++) {
                    int index = items.keyAt(i);
                    Barcode barcode = (Barcode) items.get(index);
                    // Example: a 480x640 frame with a 200x200 overlay needs bounds that strictly
                    // enclose x 140 to 340 and y 220 to 420.
                    float centerX = Math.abs(metadata.width / 2);
                    float centerY = Math.abs(metadata.height / 2);

                    // With no corner points the box keeps these extreme values and fails the test
                    // below.
                    int left = Integer.MAX_VALUE;
                    int bottom = Integer.MIN_VALUE;
                    int top = Integer.MAX_VALUE;
                    int right = Integer.MIN_VALUE;
                    for (int j = 0; j < barcode.cornerPoints.length; j++) {
                        Point p = barcode.cornerPoints[j];
                        left = Math.min(left, p.x);
                        right = Math.max(right, p.x);
                        top = Math.min(top, p.y);
                        bottom = Math.max(bottom, p.y);
                    }

                    Rect rect = new Rect(left, top, right, bottom);
                    Log.d("", rect.flattenToString());

                    // The first barcode in key order whose box strictly encloses the centre area
                    // is chosen.
                    if ((centerX - halfWidth > rect.left)
                            && (centerY - halfHeight > rect.top)
                            && (centerX + halfWidth < rect.right)
                            && (centerY + halfHeight < rect.bottom)) {
                        id = index;
                        break;

                    }
                }
            } else {
                // SparseArray keeps its keys sorted, so this is the smallest key; size is at least
                // one here.
                id = items.keyAt(0);
            }

            T newFocus = detectedItems.get(id);
            // Reached when no item has the chosen id; the frame then ends with no focus and no
            // onFrameDone.
            if (newFocus == null) {
                Log.w("FocusingProcessor", "Invalid focus selected: " + id);
                return;
            }

            // The focus is locked only after the new item is found, so a failed lookup leaves
            // focusLocked false.
            focusLocked = true;
            focusedId = id;

            focusListener.onFocusFound(focusedId, newFocus);
            focusListener.onFrameDone();
        }
    }
}
