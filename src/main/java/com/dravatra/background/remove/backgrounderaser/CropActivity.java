package com.dravatra.background.remove.backgrounderaser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.IOException;

import unnamed.CropDoneClickListener;
import unnamed.ImageLoadUtils;

/**
 * Shows the picture of the intent's data upright, fitted to the screen, under a crop window. Done
 * saves the chosen part (CropSaveTask) and returns it.
 */
public class CropActivity extends Activity implements Runnable {
    public CropImageView cropImageView;
    public ImageView imageView;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = findViewById(R.id.cropImageView);
        // The cropper shows the bitmap at its own size, so this view's size is the bitmap's.
        imageView = cropImageView.imageView;
        findViewById(R.id.btn_done).setOnClickListener(new CropDoneClickListener(this));
        // Runs once the cropper has been laid out and its size is known.
        cropImageView.post(this);
    }

    @Override
    public void run() {
        int width = cropImageView.getWidth();
        int height = cropImageView.getHeight();
        try {
            Bitmap bitmap = ImageLoadUtils.loadScaledBitmap(getIntent().getData(), this, Math.max(width, height));
            cropImageView.setImageBitmap(ImageLoadUtils.resizeBitmap(bitmap, width, height));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.picture_selection_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
