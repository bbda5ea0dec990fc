/*
 * Tests the route from a picked or camera photo through CropActivity to EraserActivity. Each
 * source photo has a red square with a green corner at a known place. cropFlow drags the crop
 * window's corners onto that square and checks the file handed to the eraser: about 300x300, green
 * at the top-left and red near every edge. This shows that orientation was applied and that the
 * crop was cut from the full-size picture, not the on-screen copy. photoFile is shared between the
 * tests and the Images provider.
 */
package com.dravatra.background.remove.backgrounderaser;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;

import unnamed.CropHandle;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    static File photoFile;

    /** Serves photoFile and its _data column. */
    public static class Images extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Returns one row holding photoFile in the first requested column, whatever the selection,
         * so a _data lookup reads its path through the File's string form.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {photoFile});
            return c;
        }
        public ParcelFileDescriptor openFile(Uri u, String m) throws FileNotFoundException {
            // Serves photoFile's bytes read-only, whatever URI is asked for.
            return ParcelFileDescriptor.open(photoFile, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** 1200x800 blue, turned by degrees; a red 300x300 square at (600,200), its top-left 60x60 green. */
    static void photo(OutputStream out, Bitmap.CompressFormat format, int degrees) throws IOException {
        Bitmap b = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Canvas c = new Canvas(b);
        // Each clipRect intersects with the current clip, so the first drawColor fills only the
        // 300x300 square with red, and the second only its 60x60 top-left with green.
        c.clipRect(600, 200, 900, 500);
        c.drawColor(Color.RED);
        c.clipRect(600, 200, 660, 260);
        c.drawColor(Color.GREEN);
        Matrix turn = new Matrix();
        turn.postRotate(degrees);
        // The matrix turns the whole picture; with degrees -90 the stored picture is 800x1200.
        Bitmap.createBitmap(b, 0, 0, 1200, 800, turn, true).compress(format, 100, out);
        // Closes the stream itself, so callers pass a fresh one each time.
        out.close();
    }

    /** photo() as a JPEG, stored turned by degrees and tagged EXIF orientation 90. */
    static File sideways(File f, int degrees) throws IOException {
        photo(new FileOutputStream(f), Bitmap.CompressFormat.JPEG, degrees);
        ExifInterface exif = new ExifInterface(f.getPath());
        // EXIF orientation 6 means turn 90 degrees clockwise for display. A picture stored at -90
        // therefore shows upright, while an upright 1200x800 picture shows as 800x1200.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        return f;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void drag(CropImageView v, float x0, float y0, float x1, float y1) {
        // The points are relative to the image view, so its offset inside the crop view is added.
        int dx = v.imageView.getLeft(), dy = v.imageView.getTop();
        // Actions 0, 2 and 1 are down, move and up.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, x0 + dx, y0 + dy, 0)); // down
        v.dispatchTouchEvent(MotionEvent.obtain(0, 9, 2, x1 + dx, y1 + dy, 0)); // move
        v.dispatchTouchEvent(MotionEvent.obtain(0, 9, 1, x1 + dx, y1 + dy, 0)); // up
    }

    static void done(CropActivity crop) throws InterruptedException {
        crop.findViewById(R.id.btn_done).performClick();
        // Cropping ends after a delay, so this polls up to 500 times until the activity finishes.
        for (int i = 0; i < 500 && !crop.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(crop.isFinishing());
    }

    /** Returns the pick to the home screen, crops to the square, checks what EraserActivity gets. */
    static void cropFlow(MainActivity main, Intent request, Intent picked, String name) throws Exception {
        shadowOf(main).receiveResult(request, RESULT_OK, picked);
        Intent cropIntent = shadowOf(main).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        idle();
        CropImageView view = crop.cropImageView;
        // f maps source pixels to the displayed bitmap. For example, a 600-wide bitmap gives f =
        // 0.5 and square corners at (300,100) and (450,250).
        float f = view.bitmap.getWidth() / 1200f;
        // A height of 800·f means the bitmap is landscape, i.e. upright.
        assertEquals(800 * f, view.bitmap.getHeight(), 1); // upright
        // Moves the crop window's top-left corner, taken from CropHandle, onto the square's
        // top-left corner, then does the same for the bottom-right.
        drag(view, CropHandle.LEFT.edge, CropHandle.TOP.edge, 600 * f, 200 * f);
        drag(view, CropHandle.RIGHT.edge, CropHandle.BOTTOM.edge, 900 * f, 500 * f);
        done(crop);
        // Hands the crop result back to main.
        shadowOf(main).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Intent eraser = shadowOf(main).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), eraser.getComponent().getClassName());
        // The temp name keeps the source's format.
        assertTrue(eraser.getData().getPath().endsWith("/DCIM/Superimpose/.temp/" + name));
        Bitmap out = BitmapFactory.decodeFile(eraser.getData().getPath());
        // 300 within 3 shows the crop was cut at source resolution, whatever f was.
        assertEquals(300, out.getWidth(), 3);
        assertEquals(300, out.getHeight(), 3);
        // The green mark in its corner; red, not blue, near each edge.
        int[] xy = {30, 30, 150, 150, 4, 150, 150, 4, 295, 150, 150, 295, 90, 10};
        for (int i = 0; i < xy.length; i += 2) {
            int c = out.getPixel(xy[i], xy[i + 1]);
            assertEquals(i == 0 ? 0 : 255, Color.red(c), 40);
            assertEquals(i == 0 ? 255 : 0, Color.green(c), 40);
            assertEquals(0, Color.blue(c), 40);
        }
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Intent pick(MainActivity main) {
        // The eraser button starts the pick. Its request intent is returned so the result can be
        // matched to it.
        main.findViewById(R.id.eraser).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pickedContentPngAndRotatedJpegFileAreCroppedAtSourceResolution() throws Exception {
        MainActivity main = home();
        photoFile = new File(main.getCacheDir(), "p.png");
        photo(new FileOutputStream(photoFile), Bitmap.CompressFormat.PNG, 0);
        // Registers Images under test.images, so the content URI resolves.
        Robolectric.setupContentProvider(Images.class, "test.images");
        cropFlow(main, pick(main), new Intent().setData(Uri.parse("content://test.images/images/7")), "croped_image.png");

        // Stored sideways; EXIF orientation 90 turns it upright.
        File jpeg = sideways(new File(main.getCacheDir(), "p.jpg"), -90);
        cropFlow(main, pick(main), new Intent().setData(Uri.fromFile(jpeg)), "croped_image.jpg");
    }

    @Test
    public void cameraPhotoIsCropped() throws Exception {
        // Lets the FileProvider give out a content URI for the camera file.
        DeviceStorage.lay();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri target = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(home.get().getPackageName() + ".provider", target.getAuthority());
        // Writes the photo through the resolver, the way a camera app would.
        photo(home.get().getContentResolver().openOutputStream(target), Bitmap.CompressFormat.JPEG, 0);
        // The home screen is recreated while the camera is open.
        MainActivity main = home.recreate().get();
        // A camera result has no data, so main must find its own file.
        cropFlow(main, capture, null, "croped_image.jpg");
    }

    @Test
    public void cancelledPickChangesNothingAndEmptyOrBadPickOrSaveShowsError() throws Exception {
        MainActivity main = home();
        Intent request = pick(main);
        // A cancelled pick starts nothing and shows no toast.
        shadowOf(main).receiveResult(request, RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        // OK without data shows an error toast and starts no crop screen.
        shadowOf(main).receiveResult(request, RESULT_OK, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.picture_selection_error), ShadowToast.getTextOfLatestToast());
        // A file that is no picture: the crop screen says so too and closes.
        Intent bad = new Intent().setData(Uri.parse("file:///x"));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, bad).setup().get();
        idle();
        assertTrue(crop.isFinishing());
        // The second toast comes from the crop screen refusing the bad file.
        assertEquals(2, ShadowToast.shownToastCount());
        // A crop whose folder can't be made (a plain file in its place) says so and closes.
        File blocker = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Superimpose");
        blocker.getParentFile().mkdirs();
        // A plain file in the folder's place blocks mkdirs.
        blocker.createNewFile();
        File png = new File(main.getCacheDir(), "p.png");
        photo(new FileOutputStream(png), Bitmap.CompressFormat.PNG, 0);
        // A valid PNG, so only the save can fail.
        done(Robolectric.buildActivity(CropActivity.class, new Intent().setData(Uri.fromFile(png))).setup().get());
        assertEquals(main.getString(R.string.not_save), ShadowToast.getTextOfLatestToast());
    }
}
