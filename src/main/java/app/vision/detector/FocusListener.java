/*
 * Default focus callbacks for FocusingProcessor; the frame, missed and lost hooks do nothing.
 */
package app.vision.detector;

public class FocusListener<T> {
    public void onFrameDone() {

    }

    public void onFocusMissed() {

    }

    public void onFocusLost() {

    }

    public void onFocusFound(int focusedId, T newFocus) {
        throw null;
    }
}
