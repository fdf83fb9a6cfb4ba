package com.vellerel.online.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheConfiguredPageWithItsBridges() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building MainActivity with the splash's own intent passes along whatever that intent
        // carries, as in the real hand-off.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        WebView webView = main.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        System.out.println("Loaded page: " + page.getLastLoadedUrl());
        assertEquals(main.getString(R.string.customUrl), page.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        // MIXED_CONTENT_NEVER_ALLOW keeps a secure page from loading insecure resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertNotNull(page.getJavascriptInterface("QrScanner"));
        assertNotNull(page.getJavascriptInterface("Insomnia"));
        assertNotNull(page.getJavascriptInterface("Links"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void linkOfTheAppsSchemeStartsTheApp() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pageapp://open"));
        // Resolving through the package manager checks the manifest's intent filter for the
        // pageapp scheme, not only the class.
        assertEquals(CustomUrlActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        CustomUrlActivity activity = Robolectric.buildActivity(CustomUrlActivity.class, link).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
