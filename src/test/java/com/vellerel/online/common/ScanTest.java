/*
 * Runs the QR scanner bridge end to end. Setup registers a back-facing camera and installs Play
 * services before the activity starts, and createSurface fires the preview's surface callbacks.
 * frameWithCode draws a real QR code into an NV21 frame, which showFrame feeds through the
 * camera's preview callback. Results reach the page as evaluated JavaScript naming the callback
 * given to scan or isActive, read from the WebView after the main looper is idled.
 */
package com.vellerel.online.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.webkit.WebView;

import app.bridge.QrScannerBridge;
import app.services.PlayServicesTest;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vellerel.online.common.barcode.camera.CameraSourcePreview;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    static final int WIDTH = 640;
    static final int HEIGHT = 480;

    MainActivity activity;
    WebView webView;
    QrScannerBridge scanner;

    @Before
    public void startApp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The camera and Play services are set up before the activity is built, so they are in
        // place when it starts.
        ShadowCamera.addCameraInfo(0, back);
        PlayServicesTest.installPlayServices(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        scanner = (QrScannerBridge) shadowOf(webView).getJavascriptInterface("QrScanner");
    }

    void createSurface() {
        CameraSourcePreview preview = activity.findViewById(R.id.preview);
        // Each registered callback gets surfaceCreated, standing in for the surface the preview
        // would get on a device.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** An NV21 preview frame with a QR code of the text, its top left corner at (left, top). */
    static byte[] frameWithCode(String text, int left, int top) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 holds a full-size Y plane followed by interleaved chroma at quarter size, so
        // 640×480 needs 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // Luma 255 with neutral chroma 128 gives a plain white picture.
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules become luma 0 at row top + y, column left + x. A 300×300 code
                    // stays inside the Y plane only while left ≤ 340 and top ≤ 180.
                    frame[(top + y) * WIDTH + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /** Hands the frame to the camera's preview callback and waits until the camera has its buffer back. */
    void showFrame(byte[] frame) throws InterruptedException {
        Camera camera = activity.cameraSession.cameraSource.camera;
        shadowOf(camera).invokePreviewCallback(frame);
        // The loop waits for this frame array to be added back as a callback buffer, polling every
        // 10 ms up to 500 times (about 5 s). It does not fail on timeout and leaves that to the
        // test's assertion, then idles the main looper so posted script runs.
        for (int i = 0; i < 500 && !shadowOf(camera).getAddedCallbackBuffers().contains(frame); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedCodeReachesThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        createSurface();
        // scan takes the names of the success and error callbacks; isActive answers through its
        // named callback only once the main looper has idled.
        scanner.scan("onCode", "onError");
        scanner.isActive("onActive");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"onActive\", \"true\""));

        // The code at (170, 90) spans x 170 to 469 and y 90 to 389, so its centre (320, 240) is
        // the frame's centre.
        showFrame(frameWithCode("hello page", 170, 90));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"onCode\", \"hello page\""));

        scanner.destroy();
        scanner.isActive("onActive");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"onActive\", \"false\""));
    }

    @Test
    public void codeAwayFromTheCaptureFramesCentreIsNotDelivered() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With a 100×100 capture frame, the code at the corner (centre 150, 150) is not delivered
        // and nothing is evaluated, while the centred one is; scan here comes before the surface
        // exists.
        scanner.setCaptureFrameDimensions(100, 100);
        scanner.scan("onCode");
        createSurface();

        showFrame(frameWithCode("corner", 0, 0));
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        showFrame(frameWithCode("centre", 170, 90));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"onCode\", \"centre\""));
    }

    @Test
    public void scanWithoutCameraPermissionAsksForIt() {
        // Without the camera permission, scan requests it and starts neither a camera source nor
        // scanning.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        createSurface();
        scanner.scan();

        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, first.requestedPermissions[0]);
        assertNull(activity.cameraSession.cameraSource);
        assertFalse(activity.isScanning());

        // denied once: scanning again asks again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        scanner.scan();
        // The second ask is a new request with request code 2.
        assertTrue(first != shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
