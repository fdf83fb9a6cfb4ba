/*
 * Robolectric tests that build MainActivity against a shadow package manager and check the Google
 * Play services dialog it shows at setup: its title, its message and the intent its positive
 * button starts. Each test installs the package enabled or disabled, leaves it out, or marks the
 * device as a watch before building the activity. The remaining tests cover the updating code for
 * a pending install session, single-signature matching, and both error dialog fragments.
 */
package app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.services.Signatures.SignatureMatcher;
import app.services.internal.IntentFactory;

import com.vellerel.online.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {

    /** Registers the stand-in of Google Play services with the package manager. */
    public static void installPlayServices(boolean enabled) {
        // The enabled flag set here is what PackageUtils.getAvailability reads; false makes it
        // return 3.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Idling the main looper lets the dismissal run before the check. The returned intent is the
     * one ErrorClickListener started with startActivityForResult.
     */
    static Intent clickPositive(MainActivity activity, AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void startWithoutPlayServicesOffersTheInstall() {
        // With no package registered, getApplicationInfo throws NameNotFoundException, so the
        // check yields code 1 and the install dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Get Google Play services", shadowOf(dialog).getTitle().toString());
        // ErrorMessages formats the message with the app's label, which this test expects to
        // contain Program.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Program"));
        Intent started = clickPositive(activity, dialog);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market", started.getData().getScheme());
        assertEquals("com.google.android.gms", started.getData().getQueryParameter("id"));
        // The referrer has the form utm_campaign=tag, and the tag is expected to include the app's
        // package name.
        assertTrue(started.getData().getQueryParameter("referrer").contains(activity.getPackageName()));
    }

    @Test
    public void enabledPlayServicesShowNoDialogAndDisabledOnesOfferTheEnable() {
        // An enabled package gives code 0, so setup shows no dialog.
        installPlayServices(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Registering the package again as disabled gives code 3, whose button opens the package's
        // settings page.
        installPlayServices(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enable Google Play services", shadowOf(dialog).getTitle().toString());
        // filterEquals compares action, data, type, class, package and categories but not flags,
        // so the two intents only need the same target.
        assertTrue(clickPositive(activity, dialog).filterEquals(IntentFactory.createEnableIntent("com.google.android.gms")));
    }

    @Test
    public void pendingInstallSessionCountsAsUpdating() throws Exception {
        // Only a session naming the package is created, and the code expected is 18 rather than 1.
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName("com.google.android.gms");
        RuntimeEnvironment.getApplication().getPackageManager().getPackageInstaller().createSession(params);

        assertEquals(18, ApiAvailability.INSTANCE.isPlayServicesAvailable(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void watchGetsTheAlternateUpdate() {
        // Marking the device as a watch makes needsAlternateUpdate true, so code 2 leads to the
        // store intent from createUpdateIntent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_WATCH, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // getErrorDialog returns the dialog without showing it, so show is called before its title
        // is read.
        AlertDialog dialog = (AlertDialog) ApiAvailability.INSTANCE.getErrorDialog(activity, 2, 9001, null);
        dialog.show();
        assertEquals("Update Google Play services", shadowOf(dialog).getTitle().toString());
        assertTrue(clickPositive(activity, dialog).filterEquals(IntentFactory.createUpdateIntent()));
    }

    @Test
    public void signatureMatchesOnlyASingleSignature() {
        PackageInfo info = new PackageInfo();
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        SignatureMatcher other = new SignatureMatcher(new byte[]{9});
        SignatureMatcher same = new SignatureMatcher(new byte[]{1, 2, 3});
        GoogleSignatureVerifier verifier = GoogleSignatureVerifier.getInstance(RuntimeEnvironment.getApplication());

        // With one matching signature, the same matcher instance is returned, not a copy.
        assertSame(same, verifier.matchSignature(info, other, same));
        // With a second signature added, the result is null even though the first still matches.
        info.signatures = new Signature[]{info.signatures[0], new Signature(new byte[]{4})};
        assertNull(verifier.matchSignature(info, other, same));
    }

    @Test
    public void errorDialogFragmentsShowTheirPresetDialogAndHandOnTheCancel() {
        installPlayServices(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<DialogInterface> cancelled = new ArrayList<>();

        ErrorDialogFragment platform = new ErrorDialogFragment();
        platform.dialog = new AlertDialog.Builder(activity).setMessage("platform").create();
        platform.cancelListener = cancelled::add;
        platform.show(activity.getFragmentManager(), "platform");
        // Pending transactions are run so each fragment is attached and its preset dialog is
        // showing before the assertion.
        activity.getFragmentManager().executePendingTransactions();
        SupportErrorDialogFragment support = new SupportErrorDialogFragment();
        support.dialog = new AlertDialog.Builder(activity).setMessage("support").create();
        support.cancelListener = cancelled::add;
        support.show(activity.getSupportFragmentManager(), "support");
        activity.getSupportFragmentManager().executePendingTransactions();

        assertTrue(platform.dialog.isShowing() && support.dialog.isShowing());
        platform.dialog.cancel();
        support.dialog.cancel();
        // Idling delivers both cancel callbacks; the list order follows the order of the cancel
        // calls.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(platform.dialog, support.dialog), cancelled);

        // With no preset dialog, each fragment is added without one.
        ErrorDialogFragment emptyPlatform = new ErrorDialogFragment();
        emptyPlatform.show(activity.getFragmentManager(), "empty");
        activity.getFragmentManager().executePendingTransactions();
        SupportErrorDialogFragment emptySupport = new SupportErrorDialogFragment();
        emptySupport.show(activity.getSupportFragmentManager(), "empty");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(emptyPlatform.isAdded() && emptySupport.isAdded());
        // Both fragments turn dialog mode off, so getShowsDialog is false for each.
        assertFalse(emptyPlatform.getShowsDialog() || emptySupport.getShowsDialog());
    }
}
