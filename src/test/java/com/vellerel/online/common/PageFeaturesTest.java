/*
 * Exercises MainActivity's page-facing features: the Insomnia and Links bridges, the chrome
 * client's file chooser and camera capture, geolocation prompts, fullscreen custom views and the
 * back key. chooseFile builds FileChooserParams for multiple images and stores whatever its
 * callback delivers in chosen. grant changes the application's permissions before the chrome
 * client asks, because the chooser and geolocation paths first request missing permissions and
 * only go on once the permissions are held.
 */
package com.vellerel.online.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.bridge.InsomniaBridge;
import app.bridge.WebBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageFeaturesTest {
    MainActivity activity;
    WebView webView;
    /**
     * Null until chooseFile's callback runs, then a one-element array holding the delivered URIs,
     * so a null delivery can be told apart from no delivery at all.
     */
    Uri[][] chosen;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
    }

    WebBridge bridge(String name) {
        return (WebBridge) shadowOf(webView).getJavascriptInterface(name);
    }

    boolean chooseFile(boolean capture) {
        chosen = null;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // The result tells whether the activity took the request; false here means it asked for
        // permissions instead.
        return activity.chromeClient.onShowFileChooser(webView, uris -> chosen = new Uri[][]{uris}, params);
    }

    void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void insomniaKeepsTheScreenAwake() {
        InsomniaBridge insomnia = (InsomniaBridge) bridge("Insomnia");
        insomnia.keepAwake();
        // Masking with the flag isolates the keep-screen-on bit from the window's other flags.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        insomnia.allowSleepAgain();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void toastShowsTheMessage() {
        // toast is declared on WebBridge, so any bridge offers it; Links is used here.
        bridge("Links").toast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileChooserAsksForPermissionsThenHandsTheChosenFilesOn() {
        // Without permissions the chooser is refused, and storage and camera are requested
        // together in that order.
        assertFalse(chooseFile(false));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        assertTrue(chooseFile(false));
        // The started intent is a chooser wrapping the browse intent as EXTRA_INTENT, which must
        // carry the image type and allow several picks.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent browse = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", browse.getType());
        assertTrue(browse.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Several picks come back as ClipData rather than through getData; both URIs must reach
        // the callback in their order.
        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri("files", Uri.parse("content://files/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://files/2")));
        result.setClipData(clip);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        assertArrayEquals(new Uri[]{Uri.parse("content://files/1"), Uri.parse("content://files/2")}, chosen[0]);

        assertTrue(chooseFile(false));
        // A cancelled result still answers the callback, with null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }

    @Test
    public void cameraCaptureHandsThePictureOn() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        assertTrue(chooseFile(true));
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // With capture on, a camera intent is started instead of the chooser. Its output URI comes
        // from the app's file provider under pictures/, and the part from img_ onward varies, so
        // it is cut off before comparing.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.vellerel.online.common.fileprovider/pictures/", output.toString().replaceAll("img_.*", ""));

        // The camera returns no data, so the callback gets the output URI that was handed out in
        // advance.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, chosen[0]);
    }

    @Test
    public void geolocationIsAllowedOnceThePermissionIs() {
        boolean[] allowed = new boolean[1];
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission held, the prompt is answered at once with allow set to true.
        activity.chromeClient.onGeolocationPermissionsShowPrompt("http://localhost:8080", (origin, allow, retain) -> allowed[0] = allow);
        assertTrue(allowed[0]);

        allowed[0] = false;
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Without the permission, the answer is held back and location is requested. Granting it
        // through onRequestPermissionsResult then completes the pending callback with true.
        activity.chromeClient.onGeolocationPermissionsShowPrompt("http://localhost:8080", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(allowed[0]);
    }

    @Test
    public void fullscreenVideoShowsOneViewAtATime() {
        View video = new View(activity);
        boolean[] hidden = new boolean[2];
        // Showing a view makes the container visible, with that view as its first child.
        activity.chromeClient.onShowCustomView(video, () -> hidden[0] = true);
        View container = activity.findViewById(R.id.customViewContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(video, ((ViewGroup) container).getChildAt(0));

        // A second view is refused while one is shown: its own hide callback runs at once, and the
        // first view's callback is not called.
        activity.chromeClient.onShowCustomView(new View(activity), () -> hidden[1] = true);
        assertTrue(hidden[1]);
        assertFalse(hidden[0]);

        // Hiding sets the container to GONE and calls the first view's callback.
        activity.chromeClient.onHideCustomView();
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(hidden[0]);
    }

    @Test
    public void backKeyGoesBackInThePageThenFinishes() {
        // When the page can go back, the back key goes back once and the activity stays; when it
        // cannot, the activity finishes.
        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
