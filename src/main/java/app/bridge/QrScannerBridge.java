package app.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.barcode.scan.BarcodeHandler;
import app.barcode.scan.BarcodeListener;
import app.geometry.FrameSize;

/**
 * This class does not actually do the scanning, but it exposes the scan callback to the browser's execution context and passes the scan results back.
 *
 */
public class QrScannerBridge extends WebBridge implements BarcodeListener
{
    public FrameSize captureFrame;
    public Boolean flashEnabled = false;

    @Override
    public void deliverBarcode(String value)
    {
        replyWithScanResult(value);
    }


    /**
     * Terminates the camera session.
     */
    @JavascriptInterface
    public void destroy()
    {
        if (activity instanceof BarcodeHandler.ScanCallback)
        {
            ((BarcodeHandler.ScanCallback)activity).onScanFailed();
        }
    }

    /**
     * Expose the preview state to JavaScript callback providers.
     *
     * @param callback JavaScript function name taking a boolean as input parameter
     */
    @JavascriptInterface
    public void isActive(String callback)
    {
        try
        {
            isActiveCallback = callback;
            if (activity instanceof BarcodeHandler.ScanCallback)
            {
                Boolean isActive = ((BarcodeHandler.ScanCallback) activity).isScanning();
                replyWithValue(isActive);
            }
        }
        catch (Exception ex)
        {
            replyWithError(ex.getMessage());
        }
    }

    /**
     * Starts the scanner without result and error callbacks.
     */
    @JavascriptInterface
    public void scan()
    {
        scan(null, null);
    }

    /**
     * Starts the scanner and returns the output to the given scanCallback.
     *
     * @param scan JavaScript function accepting String s
     */
    @JavascriptInterface
    public void scan(String scan)
    {
        scan(scan, null);
    }

    /**
     * Starts the scanner and returns the output to the given errorCallback and scanCallback.
     *
     * @param callback JavaScript function accepting String s
     * @param error JavaScript function accepting String s
     */
    @JavascriptInterface
    public void scan(String callback, String error)
    {
        try
        {
            scanCallback = callback;
            errorCallback = error;

            if (activity instanceof BarcodeHandler.ScanCallback)
            {
                ((BarcodeHandler.ScanCallback)activity).onGraphicChanged(captureFrame, flashEnabled);
            }
        }
        catch (Exception ex)
        {
            replyWithError(ex.getMessage());
        }
    }

    /**
     * Defines the width and height of the rectangular area which should be captured by the camera.
     * If both are null, no capture frame is used.
     * @param width to define, in pixels
     * @param height to define, in pixels
     */
    @JavascriptInterface
    public void setCaptureFrameDimensions(Integer width, Integer height)
    {
        captureFrame = (width == null && height == null) ? null : new FrameSize(width, height);
    }

    /**
     * Defines whether the flashlight should be used.
     */
    @JavascriptInterface
    public void setFlashEnabled(boolean flashEnabled)
    {
        this.flashEnabled = flashEnabled;
    }

    /**
     * Class constructor.
     * @param activity to operate in
     */
    public QrScannerBridge(Activity activity) {
        super(activity);
    }
}
