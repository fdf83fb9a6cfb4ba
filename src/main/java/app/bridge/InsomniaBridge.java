package app.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.vellerel.online.common.MainActivity;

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
        Boolean awake = true;
        ((MainActivity)activity).runOnUiThread(new ScreenAwakeTask(this, awake));
    }

    /**
     * Revert the window flag.
     */
    @SuppressWarnings("unused") @JavascriptInterface
    public void allowSleepAgain()
    {
        Boolean awake = false;
        ((MainActivity)activity).runOnUiThread(new ScreenAwakeTask(this, awake));
    }

    /**
     * Class constructor.
     * @param activity to operate in
     */
    public InsomniaBridge(Activity activity) {
        super(activity);
    }
}
