/*
 * Drives the link rules that the page sets through the "Links" JavaScript interface and checks
 * where the WebView client sends each URL. opensInBrowser calls shouldOverrideUrlLoading and
 * requires that true comes with an ACTION_VIEW intent for the same URL and false with no intent.
 * This lets each test read as rule calls followed by yes or no expectations.
 */
package com.vellerel.online.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.bridge.rules.UrlRuleBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    MainActivity activity;
    WebView webView;
    UrlRuleBridge links;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webView);
        // This is the object MainActivity registered on the WebView, so calls on it change the
        // live client's behaviour.
        links = (UrlRuleBridge) shadowOf(webView).getJavascriptInterface("Links");
    }

    /** Follows the link as the WebView would, and tells whether it went to the browser. */
    boolean opensInBrowser(String url) {
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        // getNextStartedActivity removes the intent it returns, so each check sees only what this
        // URL started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(handled, started != null);
        if (started != null) {
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(url, started.getDataString());
        }
        return handled;
    }

    @Test
    public void defaultBehaviorDecidesWithoutRules() {
        // With no rules, links stay in the WebView; after a default change even the unrecognised
        // value "nowhere" sends them out.
        assertFalse(opensInBrowser("http://example.com/"));
        links.setDefaultBehavior("browser");
        assertTrue(opensInBrowser("http://example.com/"));
        links.setDefaultBehavior("nowhere");
        assertTrue(opensInBrowser("http://example.com/"));
    }

    @Test
    public void andJoinsRulesIntoAGroupAndOrStartsAnother() {
        // and extends the current group while or starts another, giving (host equals example.com
        // and url contains /docs) or (url contains .pdf). A match goes against the default: in-app
        // first, so docs/a and a.pdf leave; after the default becomes browser, a.pdf stays and
        // a.html leaves.
        links.exceptWhen("targethost", "equals", "example.com");
        links.and("targeturl", "contains", "/docs");
        links.or("targeturl", "contains", ".pdf");

        assertTrue(opensInBrowser("http://example.com/docs/a"));
        assertFalse(opensInBrowser("http://example.com/home"));
        assertTrue(opensInBrowser("http://other.org/a.pdf"));

        links.setDefaultBehavior("browser");
        assertFalse(opensInBrowser("http://other.org/a.pdf"));
        assertTrue(opensInBrowser("http://other.org/a.html"));
    }

    @Test
    public void dollarValueComparesAnotherPartAndClearBringsTheDefaultBack() {
        // A value starting with $ names a part of the link pair: example.com differs from the
        // source host and leaves, while a localhost:8080 link counts as the same host.
        links.exceptWhen("targethost", "notequals", "$sourcehost");
        assertTrue(opensInBrowser("http://example.com/"));
        assertFalse(opensInBrowser("http://localhost:8080/other"));

        // A $ name that is no known part still lets this link match and go to the browser.
        links.exceptWhen("targeturl", "contains", "$nosuchpart");
        assertTrue(opensInBrowser("http://localhost:8080/nosuchpart"));

        // After clearing, example.com stays in the app again and no intent is left started.
        links.clearConstraints();
        assertFalse(opensInBrowser("http://example.com/"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a part that the link lacks, such as a mail link's host, leaves its rule out
        links.exceptWhen("sourceurl", "notcontains", "$targethost");
        assertTrue(opensInBrowser("mailto:someone@example.com"));
    }
}
