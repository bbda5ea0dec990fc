/*
 * Tests EraserActivity and FeatherActivity: an eraser stroke over a picture, feathering of a
 * cut-out's edge, saving as PNG or JPEG, and handing the result on to AddBackgroundActivity.
 * save() clicks a button and waits for the toast showing the new outputPath, then decodes that
 * file. waitFor only polls, so each caller asserts after it.
 */
package com.dravatra.background.remove.backgrounderaser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EraserFeatherTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms sleep and 100 ms looper time; on timeout it returns without
        // failing.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Clicks, waits for the toast naming a new outputPath, returns that file's pixels. */
    static Bitmap save(FeatherActivity activity, int control, String suffix) throws Exception {
        String before = activity.outputPath;
        activity.findViewById(control).performClick();
        // Ends once outputPath is a new string object and the latest toast shows it.
        waitFor(() -> activity.outputPath != before && activity.outputPath.equals(ShadowToast.getTextOfLatestToast()));
        // Expects the DCIM save folder, Photo_ plus digits, and the extension given by suffix.
        assertTrue(activity.outputPath.matches(".*/DCIM/Superimpose/Photo_\\d+\\." + suffix));
        return BitmapFactory.decodeFile(activity.outputPath);
    }

    @Test
    public void strokeErasesAJpegCropUnderTheBrushOnly() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "croped_image.jpg");
        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();
        ImageView view = eraser.findViewById(R.id.iv_erase);
        // The eraser shows the picture at its full width of 200.
        assertEquals(200, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        // A stroke from (100,100) to (150,100) of the picture, in view coordinates.
        float[] p = {100, 100, 150, 100};
        // Maps picture coordinates into view coordinates through the matrix that places the
        // drawable, so the stroke covers picture pixels (100,100) to (150,100) at any scale.
        view.getImageMatrix().mapPoints(p);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, p[0], p[1], 0)); // down
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, 2, p[2], p[3], 0)); // move
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, 1, p[2], p[3], 0)); // up
        eraser.findViewById(R.id.btn_done).performClick();
        // Done leads straight to FeatherActivity.
        Intent next = shadowOf(eraser).getNextStartedActivity();
        assertEquals(FeatherActivity.class.getName(), next.getComponent().getClassName());
        // Saved unfeathered as PNG, the rubbed-out part stays transparent.
        Bitmap png = save(Robolectric.buildActivity(FeatherActivity.class, next).setup().get(), R.id.btn_save, "png");
        assertEquals(0, Color.alpha(png.getPixel(100, 100)));
        // The stroke's start and a point along it are cleared, while (10,10), away from the brush,
        // stays opaque.
        assertEquals(0, Color.alpha(png.getPixel(125, 100)));
        assertEquals(255, Color.alpha(png.getPixel(10, 10)));
    }

    @Test
    public void featherSoftensTheEdgeAndSavesPngJpegAndForTheEditor() throws Exception {
        // A red cut-out, 20..79 both ways, on a transparent ground.
        Bitmap cutOut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cutOut);
        // Clip right and bottom are exclusive, so the red covers 20..79.
        canvas.clipRect(20, 20, 80, 80);
        canvas.drawColor(Color.RED);
        // Built without data, FeatherActivity takes its picture from this static field, so the
        // field is set first.
        FeatherActivity.sourceBitmap = cutOut;
        FeatherActivity activity = Robolectric.buildActivity(FeatherActivity.class).setup().get();
        ((SeekBar) activity.findViewById(R.id.sb_feather)).setProgress(4);

        Bitmap png = save(activity, R.id.btn_save, "png");
        int edge = Color.alpha(png.getPixel(20, 50));
        // Feathering leaves the left edge partly transparent, while a point 10 pixels outside
        // stays clear and the middle stays full red.
        assertTrue(edge > 0 && edge < 255);
        assertEquals(0, Color.alpha(png.getPixel(10, 50)));
        assertEquals(Color.RED, png.getPixel(50, 50));

        activity.findViewById(R.id.rb_jpeg).performClick();
        Bitmap jpeg = save(activity, R.id.btn_save, "jpg");
        // JPEG has no alpha, so the clear ground turns white: blue about 255 at (5,5) and 0 in the
        // red centre, within 8.
        assertEquals(255, Color.blue(jpeg.getPixel(5, 5)), 8); // white ground
        assertEquals(0, Color.blue(jpeg.getPixel(50, 50)), 8);

        // Saves as PNG and then starts the editor.
        save(activity, R.id.btn_add_background, "png");
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddBackgroundActivity.class.getName(), editor.getComponent().getClassName());
        // Without fromMain, the editor counts as opened from the feather screen.
        assertFalse(editor.hasExtra("fromMain"));
        AddBackgroundActivity add = Robolectric.buildActivity(AddBackgroundActivity.class, editor).setup().get();
        // The sticker loads after a delay.
        waitFor(() -> add.canvasLayout.getChildCount() > 0);
        Bitmap sticker = ((FilterImageview) add.canvasLayout.getChildAt(0)).orgBit;
        // The same edge alpha shows the editor received the feathered pixels unchanged.
        assertEquals(edge, Color.alpha(sticker.getPixel(20, 50)));
    }

    @Test
    public void saveThatCannotMakeItsFolderSaysSo() throws Exception {
        // A blank 10x10 picture is enough, since only the save folder matters here.
        FeatherActivity.sourceBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        FeatherActivity activity = Robolectric.buildActivity(FeatherActivity.class).setup().get();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Superimpose");
        dir.getParentFile().mkdirs();
        // A folder that can't be made: a dangling link in its place.
        Files.createSymbolicLink(dir.toPath(), Paths.get("/dev/null/x"));
        activity.findViewById(R.id.btn_save).performClick();
        // Waits for the progress dialog to close; the next line asserts it, since waitFor does not
        // fail on timeout.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.not_save), ShadowToast.getTextOfLatestToast());
    }
}
