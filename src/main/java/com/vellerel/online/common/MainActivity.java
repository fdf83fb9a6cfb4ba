/*
 * Hosts the WebView that shows the configured URL and connects it to device services. setupWebView
 * registers three bridges that call back into this activity. The scanner bridge drives the camera
 * session through the ScanCallback methods, and the insomnia bridge toggles the keep-screen-on
 * flag. Asynchronous requests span calls through shared fields: a file chooser or location prompt
 * stores its callback, and onActivityResult or onRequestPermissionsResult completes it later,
 * matched by request code. The codes are 1 for picking files, 100 for camera capture, 2 for camera
 * permission and 99 for location. Scanning stops in onPause and restarts in onResume.
 */
package com.vellerel.online.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.AppWebViewClient;
import app.barcode.scan.BarcodeHandler;
import app.barcode.scan.BarcodeScanner;
import app.bridge.InsomniaBridge;
import app.bridge.QrScannerBridge;
import app.bridge.rules.UrlRuleBridge;
import app.geometry.FrameSize;
import app.services.Globals;

import com.google.android.gms.vision.barcode.Barcode;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements BarcodeHandler.ScanCallback
{
    public AppWebViewClient webClient;
    public WebView webView;
    public BarcodeScanner cameraSession;
    /**
     * Read from resources in onCreate before setupWebView loads it.
     */
    public String customUrl;

    public View customView;
    public FrameLayout customViewContainer;
    public WebChromeClient.CustomViewCallback fullscreenCallback;

    /**
     * Set by onShowFileChooser and answered in onActivityResult with the chosen URIs or null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Origin and callback of a location prompt that is waiting for the permission dialog, answered
     * under code 99.
     */
    public String pendingOrigin;
    public GeolocationPermissions.Callback geolocationCallback;

    /**
     * File named in the capture intent; onActivityResult returns it for code 100.
     */
    public Uri captureUri;

    public boolean allowMultipleFiles = true;



    public WebChromeClient chromeClient = new WebChromeClient()
    {
        public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback geoCallback)
        {
            // Below Marshmallow the permission is granted at install, so the origin is allowed and
            // retained; on newer versions a held permission allows the origin without retaining
            // it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                geoCallback.invoke(origin, true, true);
            }
            else if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                geoCallback.invoke(origin, true, false);
            }
            else
            {
                String[] perms = new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
                // Code 99 routes the answer to onRequestPermissionsResult, which invokes the
                // callback stored next.
                ActivityCompat.requestPermissions(MainActivity.this, perms, 99);

                // trigger permission dialog and call back asynchronously
                pendingOrigin = origin;
                geolocationCallback = geoCallback;
            }
        }

        // Ensures that the web view can be switched to fullscreen mode
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            // Only one fullscreen view is kept at a time, so a second request is dismissed at once
            // through its own callback.
            if (customView != null)
            {
                callback.onCustomViewHidden();
            }
            else
            {
                customView = view;
                customViewContainer.removeAllViews();
                customViewContainer.addView(view);
                customViewContainer.setVisibility(View.VISIBLE);
                fullscreenCallback = callback;
            }
        }

        // Ensures that the web view can leave fullscreen mode
        public void onHideCustomView()
        {
            // A hide with no view shown returns early, since fullscreenCallback is only set
            // together with customView.
            if (customView == null) { return; }

            customViewContainer.setVisibility(View.GONE);
            fullscreenCallback.onCustomViewHidden();
            customView = null;
        }

        /**
         * Ensures that input[type=file] will work as expected.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params)
        {
            // Returning true commits this activity to calling onReceiveValue later. When
            // permissions are missing, they are requested and false lets the WebView use its
            // default handling, so the page must open the chooser again.
            if (ensureFilePermissions())
            {
                filePathCallback = callback;

                // An input that asks for capture opens the camera directly, and any other input
                // opens an image picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && params.isCaptureEnabled())
                {
                    launchCameraCapture();
                }
                else
                {
                    Intent browseIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    browseIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    browseIntent.setType("image/*");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    {
                        browseIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultipleFiles);
                    }

                    Intent chooserIntent = Intent.createChooser(browseIntent, "File");
                    // Code 1 sends the picked items to the ClipData branch of onActivityResult.
                    startActivityForResult(chooserIntent, 1);
                }

                return true;
            }

            return false;
        }
    };


    @Override
    public void onGraphicChanged(FrameSize size, Boolean flashEnabled)
    {
        // The frame and flash settings from the bridge are stored on the session before the source
        // is created.
        cameraSession.graphicOverlay = size;
        cameraSession.useFlash = flashEnabled;

        int rc = ContextCompat.checkSelfPermission(cameraSession.activity, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED)
        {
            cameraSession.createCameraSource();
            cameraSession.startCameraSource();
        }
        else
        {
            Log.w(cameraSession.tag, "Camera permission is not granted. Requesting permission");
            final String[] permissions = new String[]{Manifest.permission.CAMERA};
            if (ActivityCompat.shouldShowRequestPermissionRationale(cameraSession.activity, Manifest.permission.CAMERA))
            {
                Log.w(cameraSession.tag, "Camera permission was denied before. Asking again");
            }
            // Code 2 brings the answer to onRequestPermissionsResult, which creates the camera
            // source once the permission is granted.
            ActivityCompat.requestPermissions(cameraSession.activity, permissions, 2);
        }
    }

    @Override
    public void onScanFailed()
    {
        if (cameraSession.preview != null)
        {
            cameraSession.preview.release();
        }
    }

    @Override
    public boolean isScanning()
    {
        // A missing preview or a stopped one counts as not scanning; the bridge passes this value
        // to JavaScript.
        return (cameraSession.preview != null) && !(cameraSession.preview.isStopped());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives with no chooser pending is ignored.
        if (filePathCallback == null) { return; }

        Uri[] results = null;
        String imgPath = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 100) {
                    // The photo is at the URI chosen in launchCameraCapture.
                    results = new Uri[]{captureUri};
                } else if (requestCode == 1) {
                    ClipData clipData = null;
                    try {
                        // A null data intent throws here, and the catch leaves both values null,
                        // so results stay null.
                        clipData = data.getClipData();
                        imgPath = data.getDataString();
                    } catch (Exception e) {
                    }

                    // A multiple selection arrives as ClipData, so three picked images give a
                    // three-element array; a single pick arrives as the data string instead.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item uriItem = clipData.getItemAt(i);
                            results[i] = uriItem.getUri();
                        }
                    } else if (imgPath != null) {
                        results = new Uri[]{Uri.parse(imgPath)};
                    }
                }
            }
            // A cancelled or empty pick passes null, which tells the WebView that no file was
            // chosen.
            filePathCallback.onReceiveValue(results);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // The theme is set before super.onCreate so that it applies to the inflated layout.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO)
            {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

            customViewContainer = findViewById(R.id.customViewContainer);
            // Set before setupWebView because each bridge copies Globals.webView in its WebBridge
            // constructor; a bridge built before this line would hold null and could never call
            // the page.
            Globals.webView = findViewById(R.id.webView);

            // parseBoolean is true only for "true" in any case, so any other resource value locks
            // the screen to portrait.
            boolean enableRotation = Boolean.parseBoolean(getString(R.string.enableRotation));
            if (!enableRotation)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            customUrl = getString(R.string.customUrl);
            String customUrlHost = null;
            try
            {
                URI u = new URI(customUrl);
                // A malformed URL, or one without a host, leaves the host null and skips the
                // cookie step.
                customUrlHost = u.getHost();
            }
            catch (URISyntaxException urle)
            {
                // Ignore
            }

            if (customUrlHost != null)
            {
                CookieManager cookieManager = CookieManager.getInstance();
                // The expiry lies in the past, so this removes any such cookie stored for the
                // host, and flush persists the change.
                cookieManager.setCookie(customUrlHost, "PhoneGapVersion=;expires=Sun, 31 Dec 2015 00:00:00 UTC;");
                cookieManager.flush();
            }

            setupWebView();
            WebView.setWebContentsDebuggingEnabled(Boolean.parseBoolean(getString(R.string.allowDebugging)));

            cameraSession = new BarcodeScanner(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (cameraSession.preview != null) { cameraSession.preview.release(); }
        webView.setBackgroundColor(Color.WHITE);
        webView.destroy();
        // Clears the shared reference so that no later reader gets the destroyed view.
        Globals.webView = null;
    }

    /**
     * Suspends the scanner.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        // The preview stops while the activity is in the background, and onResume restarts it.
        if (cameraSession.preview != null) { cameraSession.preview.stop(); }
    }

    public final void launchCameraCapture()
    {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A timestamp to the second names the file in the app's external pictures folder.
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = "img_" + ts + ".jpg";
        File image = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);

        // This authority must match the one declared for the FileProvider, or getUriForFile
        // throws.
        String providerId = getApplicationContext().getPackageName() + ".fileprovider";
        captureUri = FileProvider.getUriForFile(this, providerId, image);

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        // Code 100 selects the captureUri branch of onActivityResult.
        startActivityForResult(captureIntent, 100);
    }

    public final void setupWebView()
    {
        webView = Globals.webView;

        // Drops cached content so that the page is fetched fresh.
        webView.clearCache(true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // HTTPS pages may not load HTTP sub-resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webClient = new AppWebViewClient(this);
        webView.setWebViewClient(webClient);

        // expose the JavaScript bridges to the page
        webClient.qrScannerBridge = new QrScannerBridge(this);
        // The page reaches the bridges as window.QrScanner, window.Insomnia and window.Links. They
        // are added before loadUrl because an added interface becomes visible only from the next
        // page load.
        webView.addJavascriptInterface(webClient.qrScannerBridge, "QrScanner");
        webClient.insomniaBridge = new InsomniaBridge(this);
        webView.addJavascriptInterface(webClient.insomniaBridge, "Insomnia");
        webClient.urlRuleBridge = new UrlRuleBridge(this);
        webView.addJavascriptInterface(webClient.urlRuleBridge, "Links");


        webView.setWebChromeClient(chromeClient);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.loadUrl(customUrl);
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onBarcodeDetected(Barcode barcode) {
        // Passes the raw barcode text to the scanner bridge, which calls the page's scan callback.
        webClient.qrScannerBridge.deliverBarcode(barcode.rawValue);
    }

    public void setKeepScreenOn(Boolean keepScreenOn)
    {
        // Reached on the UI thread through ScreenAwakeTask; the argument is unboxed, so it must
        // not be null.
        if (keepScreenOn)
        {
            //Set the keep screen on flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            //clear the keep screen on flag.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and closes the activity only at the start
        // of that history; returning true marks the key as handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param requestCode  The request code passed when requesting the permissions
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 2)
        {
            // An empty result array means the request was interrupted, and it is treated as a
            // denial.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Log.d("Main", "Camera permission granted - initialize the camera source");

                cameraSession.createCameraSource();
            }
            else
            {
                Log.e("Main", "Permission not granted: results len = " + grantResults.length
                        + " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id) { finish(); }
                };
            }
        }

        if (requestCode == 99 && geolocationCallback != null)
        {
            // The same flag serves as both allow and retain, so a granted permission is remembered
            // for the origin.
            boolean available = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);

            geolocationCallback.invoke(pendingOrigin, available, available);
        }
    }

    /**
     * Restarts the scanner.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Restarts the camera that onPause stopped.
        cameraSession.startCameraSource();
    }


    public boolean ensureFilePermissions()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // Both storage and camera permissions are required because the chooser may open the
            // camera, which writes its photo to a file.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED))
            {
                return true;
            }
            else
            {
                String[] perms = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
                // Asks for both under code 1 and refuses this chooser attempt;
                // onRequestPermissionsResult does not reopen it.
                ActivityCompat.requestPermissions(this, perms, 1);
                return false;
            }
        }

        // Versions below Jelly Bean skip the check.
        return true;
    }
}
