package app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bridge.InsomniaBridge;
import app.bridge.QrScannerBridge;
import app.bridge.rules.UrlRuleBridge;

import com.vellerel.online.common.MainActivity;

/**
 * Holds the page's bridges and opens a link in the browser where the page's rules say so.
 *
 */
public class AppWebViewClient extends WebViewClient
{
    public MainActivity activity;
    public QrScannerBridge qrScannerBridge;
    public InsomniaBridge insomniaBridge;
    public UrlRuleBridge urlRuleBridge;

    /**
     * Opens the link in the browser when the rules match, else lets the WebView load it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Uri target = Uri.parse(url);
        if (urlRuleBridge.matchesRules(Uri.parse(view.getUrl()), target))
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, target));
            return true;
        }
        return false;
    }

    /**
     * Class constructor.
     * @param activity hosting the WebView
     */
    public AppWebViewClient(MainActivity activity)
    {
        this.activity = activity;
    }
}
