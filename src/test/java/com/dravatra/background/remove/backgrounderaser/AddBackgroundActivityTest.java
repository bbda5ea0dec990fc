/*
 * Drives the background editor under Robolectric. start() opens it as if from the home screen, and
 * the helpers click views, feed synthetic touch events and advance the paused main looper. await()
 * polls for work that ends later, such as loading cut-outs or saving. The static field a holds the
 * current activity; start() and recreation reassign it, so every helper acts on the newest
 * instance. Cut-outs come from PNGs written into dir(), and saves are checked by decoding the file
 * at savedPath.
 */
package com.dravatra.background.remove.backgrounderaser;

import static android.app.Activity.RESULT_OK;
import static android.graphics.Color.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AddBackgroundActivityTest {
    /**
     * Shared by all helpers, so each test calls start() before using them.
     */
    static AddBackgroundActivity a;

    static ActivityController<AddBackgroundActivity> start() {
        // setup() takes the activity through create, start and resume. The true fromMain extra
        // marks it as opened from the home screen rather than from the feather screen.
        ActivityController<AddBackgroundActivity> c = Robolectric.buildActivity(AddBackgroundActivity.class, new Intent().putExtra("fromMain", true)).setup();
        a = c.get();
        idle();
        return c;
    }

    static void idle() {
        // Runs the main-looper tasks that come due within the next 20 ms of the paused clock, so
        // posted UI work takes effect before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void await(BooleanSupplier done) throws Exception {
        // Up to 500 rounds of 20 ms real sleep plus 20 ms looper time, about ten seconds, so that
        // background threads and the tasks they post can both progress.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Asserting here makes a timeout fail the test instead of letting it continue on stale
        // state.
        assertTrue(done.getAsBoolean());
    }

    static void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static View item(int list, int i) {
        RecyclerView rv = a.findViewById(list);
        // Scrolling first gets the holder laid out, since findViewHolderForAdapterPosition gives
        // null for positions off screen, such as texture 26.
        rv.scrollToPosition(i);
        idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static View child(int i) {
        return a.canvasLayout.getChildAt(i);
    }

    static int count() {
        return a.canvasLayout.getChildCount();
    }

    /** xy: each finger's x, y. */
    static void touch(View v, int action, float... xy) {
        long t = SystemClock.uptimeMillis();
        // Two numbers per finger: touch(v, ACTION_MOVE, 0, 0, 0, 200) gives n = 2 pointers, with
        // ids 0 and 1, at (0,0) and (0,200).
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            (pp[i] = new PointerProperties()).id = i;
            (pc[i] = new PointerCoords()).x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Down time and event time are the same. The trailing arguments are meta and button state
        // 0, precision 1 on both axes, and zero device, edge flags, source and flags.
        v.dispatchTouchEvent(obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    static float[] state(View v) {
        // scaleY is left out; the drag, scale and rotate check compares scaleX only.
        return new float[]{v.getTranslationX(), v.getTranslationY(), v.getScaleX(), v.getRotation()};
    }

    /** Drags v by 20, 40, then two fingers turn it a quarter and double it. */
    static void dragScaleRotate(View v) {
        touch(v, ACTION_DOWN, 10, 10);
        // One finger going from (10,10) to (30,50) moves the widget by 20, 40.
        touch(v, ACTION_MOVE, 30, 50);
        touch(v, ACTION_UP, 30, 50);
        touch(v, ACTION_DOWN, 0, 0);
        // The pointer index shifted into the action marks pointer 1 as the finger going down,
        // while pointer 0 stays at (0,0).
        touch(v, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 0, 0, 100, 0);
        // The line from pointer 0 to pointer 1 goes from (100,0), length 100 at 0 degrees, to
        // (0,200), length 200 at 90 degrees, hence scale 2 and rotation 90.
        touch(v, ACTION_MOVE, 0, 0, 0, 200);
        touch(v, ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 0, 0, 0, 200);
        touch(v, ACTION_UP, 0, 0);
    }

    static File dir() {
        // The folder that saves land in and that cut-outs are listed from, under public DCIM
        // storage.
        return new File(Environment.getExternalStoragePublicDirectory("DCIM"), "Superimpose");
    }

    /** A 40x20 PNG, left half l, right half r. */
    static File png(File f, int l, int r) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(r);
        // x runs from 0 to 399, giving columns x % 20 = 0..19 and rows x / 20 = 0..19, so the
        // whole left 20x20 half becomes l; for example, x = 399 sets (19,19).
        for (int x = 0; x < 400; x++) b.setPixel(x % 20, x / 20, l);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so exact colours such as RED survive for the equality checks.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static int pixel(int res) {
        return BitmapFactory.decodeResource(a.getResources(), res).getPixel(0, 0);
    }

    static int shown() {
        Bitmap b = ((BitmapDrawable) a.canvasImage.getDrawable()).getBitmap();
        // A colour background leaves no bitmap, which reads as 0 here.
        return b == null ? 0 : b.getPixel(0, 0);
    }

    static int bg() {
        // The cast only holds while the container's background is a plain ColorDrawable.
        return ((ColorDrawable) a.imageContainer.getBackground()).getColor();
    }

    static Bitmap save() throws Exception {
        String old = a.savedPath;
        click(R.id.tv_save);
        // savedPath is compared by reference, so any newly assigned path ends the wait; the
        // progress dialog must also have closed.
        await(() -> a.savedPath != old && !a.progressDialog.isShowing());
        File f = new File(a.savedPath);
        assertEquals(dir(), f.getParentFile());
        assertTrue(f.getName().matches("Photo_\\d+\\.jpg"));
        return BitmapFactory.decodeFile(a.savedPath);
    }

    @Test
    public void everyBackgroundSourceSetsTheBackground() throws Exception {
        ActivityController<AddBackgroundActivity> c = start();
        assertEquals(pixel(R.drawable.i1), shown());
        click(R.id.ll_superimpose);
        // With no PNGs in dir(), the superimpose list shows its empty message.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_empty).getVisibility());

        click(R.id.ll_texture);
        assertEquals("Camera", ((TextView) item(R.id.rv_texture, 1)).getText());
        item(R.id.rv_texture, 26).performClick();
        assertEquals(pixel(R.drawable.pattern15), shown());

        // Lets the FileProvider map cameraFile to a content URI.
        DeviceStorage.lay();
        item(R.id.rv_texture, 1).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        png(a.cameraFile, RED, RED);
        // The editor is recreated while the camera is open.
        a = c.recreate().get();
        idle();
        // The camera result carries no data. The photo was written before recreation, so the new
        // instance only finds it if it still points at the same cameraFile.
        shadowOf(a).receiveResult(camera, RESULT_OK, null);
        assertEquals(RED, shown());

        click(R.id.ll_texture);
        item(R.id.rv_texture, 2).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        Uri blue = Uri.fromFile(png(new File(a.getCacheDir(), "b.png"), BLUE, BLUE));
        shadowOf(a).receiveResult(pick, RESULT_OK, new Intent().setData(blue));
        assertEquals(BLUE, shown());
        // A URI to a missing file gives a toast and keeps the blue picture.
        shadowOf(a).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.parse("file:///none")));
        assertEquals(a.getString(R.string.selectedImageisnotvalid), ShadowToast.getTextOfLatestToast());
        assertEquals(BLUE, shown());
        // A 1200x800 photo stored with EXIF orientation 90 stands upright.
        Uri side = Uri.fromFile(CropActivityTest.sideways(new File(a.getCacheDir(), "s.jpg"), 0));
        shadowOf(a).receiveResult(pick, RESULT_OK, new Intent().setData(side));
        Bitmap upright = ((BitmapDrawable) a.canvasImage.getDrawable()).getBitmap();
        // The file is stored 1200x800, so a bitmap taller than it is wide shows that the
        // orientation tag was applied.
        assertTrue(upright.getHeight() > upright.getWidth());

        click(R.id.ll_color);
        item(R.id.rv_color, 1).performClick();
        int c2 = pixel(R.drawable.c2);
        // Colour position 1 gives the container c2's colour and clears the picture bitmap.
        assertEquals(c2, bg());
        assertEquals(0, shown());

        click(R.id.ll_texture);
        item(R.id.rv_texture, 5).performClick();
        // Position 5 first puts a texture up; position 0 then opens the colour dialog.
        item(R.id.rv_texture, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the dialog unchanged brings back c2 and clears the texture again.
        assertEquals(c2, bg());
        assertEquals(0, shown());
    }

    @Test
    public void cutOutsBecomeStickersThatMoveCopyFlipFadeDeleteUndoAndRedo() throws Exception {
        // The modification times let the list order be checked: item 0 shows RED in its corner, so
        // the newer file comes first.
        png(new File(dir(), "old.png"), GREEN, GREEN).setLastModified(1000);
        png(new File(dir(), "new.png"), RED, BLUE).setLastModified(2000);
        start();
        click(R.id.ll_superimpose);
        item(R.id.rv_superimpose, 0).performClick();
        // The sticker is added after a delay, hence the wait for the child.
        await(() -> count() == 1);
        FilterImageview s = (FilterImageview) child(0);
        assertEquals(RED, s.orgBit.getPixel(0, 0));

        dragScaleRotate(s);
        assertArrayEquals(new float[]{20, 40, 2, 90}, state(s), 0.01f);
        ((SeekBar) a.findViewById(R.id.opsick_opacity)).setProgress(100);
        assertEquals(100, s.getImageAlpha());
        ((SeekBar) a.findViewById(R.id.csa_seekbar)).setProgress(50);
        assertEquals(50, s.coSeekVal);

        click(R.id.ib_copy);
        FilterImageview c = (FilterImageview) child(1);
        // The copy takes the original's translation, scale and rotation exactly, and also its
        // alpha.
        assertArrayEquals(state(s), state(c), 0);
        assertEquals(100, c.getImageAlpha());
        click(R.id.ib_flip);
        // The copy is the selected sticker. After the flip its first pixel comes from the blue
        // right half, so the bitmap is mirrored left to right.
        assertEquals(BLUE, c.orgBit.getPixel(0, 0));
        click(R.id.ib_delete);
        // Deletion ends after a delay, hence await; the original stays as child 0.
        await(() -> count() == 1);
        assertSame(s, child(0));

        // Undo takes the last added widget, not the last selected.
        item(R.id.rv_superimpose, 1).performClick();
        await(() -> count() == 2);
        View g = child(1);
        // Touching s makes it the selected sticker, yet undo still removes g.
        touch(s, ACTION_DOWN, 0, 0);
        touch(s, ACTION_UP, 0, 0);
        click(R.id.img_undo);
        assertEquals(1, count());
        assertSame(s, child(0));
        click(R.id.img_redo);
        // Redo puts g back at the end.
        assertSame(g, child(1));
        click(R.id.img_undo);
        click(R.id.img_undo);
        assertEquals(0, count());
        // The last undo removed the selected sticker, so its delete button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ib_delete).getVisibility());
    }

    @Test
    public void saveWritesThePictureWithTheMarkUnlessAdsAreDisabled() throws Exception {
        png(new File(dir(), "a.png"), RED, RED);
        start();
        click(R.id.ll_superimpose);
        item(R.id.rv_superimpose, 0).performClick();
        await(() -> count() == 1);
        // Read before saving, because the saved image is expected to have the container's size.
        int w = a.imageContainer.getWidth(), h = a.imageContainer.getHeight(), i1 = pixel(R.drawable.i1);
        Bitmap saved = save();
        assertEquals(w + "x" + h, saved.getWidth() + "x" + saved.getHeight());
        assertEquals(i1, saved.getPixel(0, 0));
        // The sticker sits at the centre and the background i1 at the top-left corner.
        assertEquals(RED, saved.getPixel(w / 2, h / 2));
        // The bottom-right corner differs from the background, where the mark is expected.
        assertNotEquals(i1, saved.getPixel(w - 1, h - 1));

        // commit writes the setting at once, so the next save sees it.
        a.prefs.edit().putBoolean("isAdsDisabled", true).commit();
        saved = save();
        assertEquals(i1, saved.getPixel(w - 1, h - 1));
    }

    @Test
    public void saveThatCannotMakeItsFolderSaysSo() throws Exception {
        start();
        // A folder that can't be made: a dangling link in its place.
        Files.createSymbolicLink(dir().toPath(), Paths.get("/dev/null/x"));
        click(R.id.tv_save);
        // The progress dialog must close even when saving fails.
        await(() -> !a.progressDialog.isShowing());
        assertEquals(a.getString(R.string.not_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOffersExitAndRateAndExit() {
        start();
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_exit).performClick();
        assertTrue(a.isFinishing());

        start();
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_rate_exit).performClick();
        // Rate and exit opens the store page of this package and still closes the editor.
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
    }
}
