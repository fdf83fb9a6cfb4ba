package app.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import org.json.JSONObject;

import app.services.Globals;

/**
 * Base class of the JavaScript interfaces exposed to the WebView of the activity hosting the content.
 * Provides the common helpers to call back into JavaScript.
 *
 */
public class WebBridge
{
    /** The Activity hosting the WebView. */
    public Activity activity;
    /**
     * WebView currently displaying the content.
     */
    public WebView webView = null;

    /**
     * JavaScript function to be called after delivering a scanned barcode.
     */
    public String scanCallback;

    /**
     * JavaScript function to be called from the method providing the result on the status of whether the camera preview is active.
     */
    public String isActiveCallback;

    /**
     * JavaScript function to be called from the method providing error information.
     */
    public String errorCallback;

    public void evaluateScript(final String script)
    {
        if (webView != null)
        {
            try
            {
                webView.post(new Runnable()
                {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(script, null);
                    }
                });
            }
            catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    public void replyWithValue(Object value)
    {
        invokeCallback(isActiveCallback, String.valueOf(value));
    }

    public void replyWithError(String error)
    {
        invokeCallback(errorCallback, String.valueOf(error));
    }

    public void replyWithScanResult(String result)
    {
        invokeCallback(scanCallback, String.valueOf(result));
    }

    /**
     * Calls the JavaScript function found under the given dotted name, passing the argument as a String.
     * The name is resolved as a property path starting at window, never evaluated as code.
     */
    private void invokeCallback(String callback, String argument)
    {
        evaluateScript("(function(path, arg) {"
                + " var owner = window, fn = window, parts = path.split('.');"
                + " for (var i = 0; i < parts.length; i++) { owner = fn; fn = fn[parts[i]]; }"
                + " fn.call(owner, arg);"
                + " })(" + JSONObject.quote(String.valueOf(callback)) + ", " + JSONObject.quote(argument) + ");");
    }


    /**
     * Shows the given String in a small pop up floating label.
     * @param message to include in the elevated label
     */
    @JavascriptInterface
    public void toast(String message) {
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Class constructor.
     * @param activity to operate in
     */
    public WebBridge(Activity activity)
    {
        this.activity = activity;
        this.webView = Globals.webView;
    }


}
