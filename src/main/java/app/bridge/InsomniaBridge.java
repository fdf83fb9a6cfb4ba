package app.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Keeps the screen from going to sleep, even when it is not touched.
 *
 */
public class InsomniaBridge extends WebBridge
{
    /**
     * Sets a window flag to suppress going to sleep due to inactivity.
     */
    @SuppressWarnings("unused") @JavascriptInterface
    public void keepAwake()
    {
        activity.runOnUiThread(new ScreenAwakeTask(this, true));
    }

    /**
     * Revert the window flag.
     */
    @SuppressWarnings("unused") @JavascriptInterface
    public void allowSleepAgain()
    {
        activity.runOnUiThread(new ScreenAwakeTask(this, false));
    }

    /**
     * Class constructor.
     * @param activity to operate in
     */
    public InsomniaBridge(Activity activity) {
        super(activity);
    }
}
