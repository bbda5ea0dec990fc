/*
 * Softens the alpha edge of the erased cut-out and writes it to a file. The picture arrives in the
 * static sourceBitmap. Each slider move rebuilds featheredBitmap from it with feather. The save
 * and add-background buttons start FeatherSaveTask on a worker thread behind a progress dialog.
 * savePng and saveJpeg both end in write, which compresses the file and asks the media scanner to
 * index it. It then shows outputPath on the UI thread and, for mode 1, opens
 * AddBackgroundActivity.
 */
package com.dravatra.background.remove.backgrounderaser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.FeatherSaveTask;

/**
 * Softens the edge of the erased cut-out and saves it as PNG or JPEG (FeatherSaveTask). "Add
 * background" saves it as PNG and opens the editor with it.
 */
public class FeatherActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /** The erased picture, handed over by EraserActivity. */
    public static Bitmap sourceBitmap;
    /**
     * Set by the radio buttons; true picks PNG.
     */
    public boolean pngFormat = true;
    /**
     * Shown in the toast after a successful write.
     */
    public String outputPath;
    private Bitmap featheredBitmap;
    private ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feather);
        // Starts as the unfeathered picture, so saving before any slider move writes it just as it
        // was erased.
        featheredBitmap = sourceBitmap;
        preview = findViewById(R.id.iv_feather);
        preview.setImageBitmap(featheredBitmap);
        ((SeekBar) findViewById(R.id.sb_feather)).setOnSeekBarChangeListener(this);
        findViewById(R.id.rb_png).setOnClickListener(this);
        findViewById(R.id.rb_jpeg).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_add_background).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rb_png || id == R.id.rb_jpeg) {
            // Both radio buttons take this branch; the one clicked decides the format.
            pngFormat = id == R.id.rb_png;
        } else if (id == R.id.btn_save) {
            save(0);
        } else if (id == R.id.btn_add_background) {
            // The editor puts the newest PNG on the background, so this save is always a PNG.
            findViewById(R.id.rb_png).performClick();
            // Mode 1 makes write open the editor after saving; mode 0 only saves.
            save(1);
        }
    }

    private void save(int saveMode) {
        // Indeterminate dialog, passed to the task along with the save mode.
        ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
        new Thread(new FeatherSaveTask(this, saveMode, dialog)).start();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Always feathers the original, never the last result, so moving the slider back reduces
        // the softening; progress 0 gives back the source itself.
        featheredBitmap = feather(sourceBitmap, progress);
        preview.setImageBitmap(featheredBitmap);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Fades the cut-out's edge over radius pixels: each pixel keeps at most the average alpha of
     * the square around it, so the inside stays opaque and transparent pixels stay transparent.
     */
    static Bitmap feather(Bitmap source, int radius) {
        // Radius 0 returns the same bitmap object, not a copy.
        if (radius == 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] alpha = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // The unsigned shift takes the top byte, the alpha, as a value from 0 to 255.
            alpha[i] = pixels[i] >>> 24;
        }
        int[] rows = new int[pixels.length];
        int[] blurred = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            // Horizontal pass: each row starts at y*width and steps by 1.
            blurLine(alpha, rows, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            // Vertical pass over the row results: each column starts at x and steps by width,
            // which gives a square box of side 2*radius+1.
            blurLine(rows, blurred, x, width, height, radius);
        }
        for (int i = 0; i < pixels.length; i++) {
            // Min only ever lowers alpha: an opaque pixel far from any hole stays 255, one near a
            // transparent area drops, and no pixel gains alpha; the colour bits are kept.
            pixels[i] = (Math.min(alpha[i], blurred[i]) << 24) | (pixels[i] & 0xffffff);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Box average along one row or column; what lies outside the picture counts as transparent. */
    private static void blurLine(int[] in, int[] out, int start, int step, int length, int radius) {
        int sum = 0;
        // The loop runs radius steps past the end so the last outputs still get written, and the
        // sum is always divided by the full box size, which counts outside pixels as 0. Example
        // with radius 1 over 255,255,255: the outputs are 170, 255, 170.
        for (int i = 0; i < length + radius; i++) {
            if (i < length) {
                sum += in[start + i * step];
            }
            int center = i - radius;
            if (center >= 0) {
                out[start + center * step] = sum / (2 * radius + 1);
                if (center - radius >= 0) {
                    // Removes the value that has just left the window on the left.
                    sum -= in[start + (center - radius) * step];
                }
            }
        }
    }

    public void savePng(File file, int saveMode) {
        write(file, featheredBitmap, Bitmap.CompressFormat.PNG, saveMode);
    }

    /** JPEG keeps no transparency: the cut-out is put on white. */
    public void saveJpeg(File file, int saveMode) {
        Bitmap flat = Bitmap.createBitmap(featheredBitmap.getWidth(), featheredBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(flat);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(featheredBitmap, 0, 0, null);
        write(file, flat, Bitmap.CompressFormat.JPEG, saveMode);
    }

    private void write(File file, Bitmap bitmap, Bitmap.CompressFormat format, final int saveMode) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100; PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // After a write error nothing is scanned, shown or opened.
            return;
        }
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        // write runs on the caller's thread, so the toast and the activity start are posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FeatherActivity.this, outputPath, Toast.LENGTH_LONG).show();
                if (saveMode == 1) {
                    startActivity(new Intent(FeatherActivity.this, AddBackgroundActivity.class));
                }
            }
        });
    }
}
