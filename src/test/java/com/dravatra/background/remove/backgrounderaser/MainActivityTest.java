/*
 * Robolectric tests of MainActivity's home screen. They cover the permission dialog, which comes
 * back until everything is granted, the banner and interstitial ads, and the intents that each
 * button starts. They also cover the back key, which alternates between an exit dialog and a rate
 * dialog until the user has rated. Private interstitial fields are read by reflection. Whether an
 * ad was shown is judged by isLoaded turning false, because show() clears it.
 */
package com.dravatra.background.remove.backgrounderaser;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The order matters: grant-result arrays passed to onRequestPermissionsResult are matched to
     * these permissions by index.
     */
    private static final String[] PERMS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA};

    /**
     * Runs tasks posted to the main looper, which is where ad requests are answered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so that work the button's listener posts has run before the test
     * checks.
     */
    private static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    /** Presses back; true: the rate dialog opened, false: the exit dialog. */
    private static boolean press(MainActivity a) {
        a.onBackPressed();
        AlertDialog d = (AlertDialog) latest();
        assertTrue(d.isShowing());
        // The neutral button is visible only on the rate dialog, so its visibility tells the two
        // dialogs apart.
        return d.getButton(BUTTON_NEUTRAL).getVisibility() == View.VISIBLE;
    }

    /**
     * Which dialog back opens depends on state kept inside the activity. So the helper presses
     * back and dismisses the wrong kind until the wanted kind shows.
     */
    private static AlertDialog back(MainActivity a, boolean rate) {
        while (press(a) != rate) latest().dismiss();
        return (AlertDialog) latest();
    }

    /**
     * The name must match a declared field exactly, or getDeclaredField throws
     * NoSuchFieldException.
     */
    private static InterstitialAd ad(MainActivity a, String name) throws Exception {
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (InterstitialAd) f.get(a);
    }

    @Test
    public void startAsksForPermissionsUntilGrantedOrSkipped() {
        shadowOf(app).denyPermissions(PERMS);
        MainActivity a = start();
        // Each of the six home buttons must be laid out with a height and carry a non-empty label
        // in its first child.
        for (int id : new int[]{R.id.eraser, R.id.background, R.id.camera, R.id.gallery, R.id.share, R.id.rate}) {
            LinearLayout b = a.findViewById(id);
            assertTrue(b.isShown() && b.getHeight() > 0);
            assertTrue(((TextView) b.getChildAt(0)).getText().length() > 0);
        }
        Dialog d = latest();
        assertTrue(d.isShowing());
        // On the first request there is no way to skip.
        assertEquals(View.GONE, d.findViewById(R.id.btnCancelPermission).getVisibility());
        d.findViewById(R.id.btnAllowPermission).performClick();
        assertFalse(d.isShowing());
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // 922 is the code the activity requests with; results are fed back under the same code.
        assertEquals(922, r.requestCode);
        assertArrayEquals(PERMS, r.requestedPermissions);

        // storage granted, camera refused: the dialog comes back, now with Skip
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED. The shadow's grants are set to match
        // before each call, so both sources agree.
        a.onRequestPermissionsResult(922, PERMS, new int[]{0, 0, -1});
        Dialog again = latest();
        assertNotSame(d, again);
        assertTrue(again.isShowing());
        again.findViewById(R.id.btnCancelPermission).performClick();
        assertFalse(again.isShowing());
        // everything refused: back again; all granted: no more dialog
        a.onRequestPermissionsResult(922, PERMS, new int[]{-1, -1, -1});
        // Even after Skip, a refusal opens a new dialog.
        assertNotSame(again, latest());
        shadowOf(app).grantPermissions(CAMERA);
        Dialog last = latest();
        a.onRequestPermissionsResult(922, PERMS, new int[]{0, 0, 0});
        // assertSame proves that no new dialog was created once everything was granted.
        assertSame(last, latest());
    }

    @Test
    public void adsLoadAndTheBannerCloses() throws Exception {
        MainActivity a = start();
        View close = a.findViewById(R.id.bannerCloseBtn);
        // The banner must be placed inside bottomAdLayout.
        assertSame(a.findViewById(R.id.bottomAdLayout), a.bottomAdView.getParent());
        assertTrue(a.bottomAdView.isShown() && close.isShown());
        assertTrue(ad(a, "backAd").isLoaded());
        assertFalse(a.startupAd.isLoaded()); // loaded, then shown
        close.performClick();
        // Closing hides both the banner and its close button.
        assertFalse(a.bottomAdView.isShown() || close.isShown());
    }

    @Test
    public void buttonsOpenTheirScreensAndLinks() throws Exception {
        MainActivity a = start();
        InterstitialAd galleryAd = ad(a, "galleryAd");
        a.findViewById(R.id.background).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AddBackgroundActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("fromMain", false));
        // false means the gallery interstitial was shown on the way to the editor.
        assertFalse(galleryAd.isLoaded());
        idle(); // requested again after closing
        a.findViewById(R.id.gallery).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Having been loaded again, the same ad is shown once more before the gallery opens.
        assertFalse(galleryAd.isLoaded());

        a.findViewById(R.id.share).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        // The shared text ends with the Play Store link for this package.
        assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + a.getPackageName()));
        a.findViewById(R.id.rate).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void backKeyOffersExitOrRate() throws Exception {
        MainActivity a = start();
        InterstitialAd backAd = ad(a, "backAd");
        // Three rounds: the exit dialog is cancelled and the rate dialog answered "later", and
        // neither may finish the activity.
        for (int n = 0; n < 3; n++) {
            AlertDialog d = back(a, false);
            assertFalse(backAd.isLoaded()); // shown before the exit dialog, asked again
            // The top banner is moved into the exit dialog's ad_lay container.
            assertSame(a.topAdView.getParent(), d.findViewById(R.id.ad_lay));
            click(d, BUTTON_NEGATIVE);
            assertFalse(d.isShowing() || a.isFinishing());
            d = back(a, true);
            click(d, BUTTON_NEUTRAL);
            assertFalse(d.isShowing() || a.isFinishing());
        }
        // Negative on the rate dialog closes the app.
        click(back(a, true), BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());

        a = start();
        click(back(a, true), BUTTON_POSITIVE);
        // Rating stores RATE_PRE as true in the MY_PRE preferences.
        assertTrue(a.getSharedPreferences("MY_PRE", 0).getBoolean("RATE_PRE", false));
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        // After rating, twelve back presses in a row must all give the exit dialog; the rate
        // dialog is not offered again.
        for (int n = 0; n < 12; n++) {
            assertFalse(press(a));
            latest().dismiss();
        }
        // Positive on the exit dialog closes the app.
        click(back(a, false), BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }
}
