/*
 * Robolectric tests of GalleryActivity. Each test writes empty files into the Superimpose folder
 * under DCIM, with chosen modification times, and then starts a new activity so the gallery reads
 * that folder. The tests check the newest-first ordering, the split into JPEG and PNG grids, that
 * the .temp subfolder is skipped, the empty-state messages and tab switching. They also check
 * opening a picture through a content URI, removal by long press, the storage-path dialog, and
 * leaving through the back button after the interstitial is shown.
 */
package com.dravatra.background.remove.backgrounderaser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * JUnit makes a new instance for every test method, so each test resolves this folder again.
     */
    private final File dir = dcim();

    private static File dcim() {
        DeviceStorage.lay();
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Superimpose");
    }

    /**
     * Parent folders are created as needed, so a name with a subfolder such as
     * ".temp/croped_image.png" also works. The time is in milliseconds and is what the
     * newest-first order is checked against.
     */
    private File save(String name, long time) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        f.setLastModified(time);
        return f;
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs work posted during startup, such as ad loads answered on the looper, before any
     * assertion.
     */
    private static GalleryActivity start() {
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return g;
    }

    /**
     * Checks that the adapter holds exactly these files in this order, each as a file Uri. Called
     * with no files, it asserts that the grid is empty.
     */
    private static void assertGrid(GridView grid, File... files) {
        assertEquals(files.length, grid.getAdapter().getCount());
        for (int i = 0; i < files.length; i++) {
            assertEquals(Uri.fromFile(files[i]), grid.getAdapter().getItem(i));
        }
    }

    @Test
    public void listsSavedPicturesNewestFirstInTwoTabs() throws Exception {
        GalleryActivity g = start();
        assertNull(g.getSupportActionBar()); // only the gallery's own header
        assertTrue(g.findViewById(R.id.txtNoNotesAddedMessageJpeg).isShown());
        assertEquals(View.VISIBLE, g.findViewById(R.id.txtNoNotesAddedMessagePng).getVisibility());

        // The times are 100000, 300000 and 200000, so newest first gives b, c, a. The three
        // extensions differ in spelling and case but all must land in the JPEG grid.
        File a = save("Photo_1.jpg", 100_000), b = save("Photo_3.jpeg", 300_000), c = save("Photo_2.JPG", 200_000);
        File p = save("Photo_4.png", 400_000);
        // Newest file of all, yet it sits in .temp and must appear in neither grid.
        save(".temp/croped_image.png", 600_000);
        // The folder is read when the activity starts, so a second activity is needed to see the
        // new files.
        g = start();
        assertGrid(g.findViewById(R.id.gvImagesJpg), b, c, a);
        assertGrid(g.findViewById(R.id.gvImagesPng), p);
        assertEquals(View.GONE, g.findViewById(R.id.txtNoNotesAddedMessageJpeg).getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.txtNoNotesAddedMessagePng).getVisibility());

        // layout3 selects the PNG tab and layout4 the JPEG tab.
        g.findViewById(R.id.layout3).performClick();
        assertTrue(g.pngPane.isShown() && !g.jpegPane.isShown());
        g.findViewById(R.id.layout4).performClick();
        assertTrue(g.jpegPane.isShown() && !g.pngPane.isShown());
    }

    @Test
    public void tapOpensViewerAndLongPressRemoves() throws Exception {
        File a = save("Photo_1.jpg", 100_000), p = save("Photo_2.png", 200_000);
        GalleryActivity g = start();
        GridView jpegs = g.findViewById(R.id.gvImagesJpg), grid = g.findViewById(R.id.gvImagesPng);
        jpegs.performItemClick(jpegs.getChildAt(0), 0, 0);
        Intent i = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // Expected URI: the package name plus ".provider", then dcim/Superimpose and the file
        // name.
        assertEquals("content://" + g.getPackageName() + ".provider/dcim/Superimpose/Photo_1.jpg", i.getDataString());
        assertNotEquals(0, i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        g.getContentResolver().openInputStream(i.getData()).close(); // a viewer can read it

        // Switches to the PNG tab so the PNG grid is the visible one before its first item is
        // long-pressed.
        g.findViewById(R.id.layout3).performClick();
        // The listener is called directly. Cancel is tried first; it must close the dialog and
        // leave the file listed.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.link_layout_cancel).performClick();
        assertFalse(d.isShowing());
        assertGrid(grid, p);

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        d = ShadowDialog.getLatestDialog();
        // Remove must delete the file from disk, empty the PNG grid, leave the JPEG grid as it was
        // and bring back the PNG empty message.
        d.findViewById(R.id.link_layout_remove).performClick();
        assertFalse(d.isShowing() || p.exists());
        assertGrid(grid);
        assertGrid(jpegs, a);
        assertTrue(g.findViewById(R.id.txtNoNotesAddedMessagePng).isShown());
    }

    @Test
    public void storagePathAndBack() {
        GalleryActivity g = start();
        g.findViewById(R.id.btnStorageSettingsMain).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The storage dialog's message is the folder's absolute path.
        assertEquals(dir.getAbsolutePath(), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());

        // InterstitialAd.show() resets isLoaded to false, so the flag going from true to false is
        // how the test sees that the ad was shown.
        assertTrue(g.interstitialAd.isLoaded());
        g.findViewById(R.id.btnGallBackMain).performClick();
        assertFalse(g.interstitialAd.isLoaded()); // shown
        assertTrue(g.isFinishing());
    }
}
