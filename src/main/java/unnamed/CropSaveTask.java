/*
 * Cuts the region chosen with the crop handles out of the image the activity was opened with, and
 * saves it on a worker thread. The handle rectangle is first mapped from view coordinates to
 * pixels of cropImageView's bitmap. It is then mapped to the full image, using the file's decoded
 * bounds and EXIF rotation. The source is then reloaded at that size and cut. The loop repeats
 * only after an OutOfMemoryError, with a smaller scale; every other outcome leaves it. On success
 * the saved file's Uri becomes the RESULT_OK data of the activity or its parent, and the progress
 * dialog is dismissed when the loop ends or an exception stops it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.dravatra.background.remove.backgrounderaser.CropActivity;
import com.dravatra.background.remove.backgrounderaser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CropSaveTask implements Runnable {
  final CropActivity activity;
  
  CropSaveTask(CropActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    try {
      float scale = 1.0F;
      while (true) {
        CropImageView cropImageView = activity.cropImageView;
        // rect is where the bitmap sits inside the image view, so scaleX turns view pixels into
        // bitmap pixels: a 1000-pixel-wide bitmap shown 500 pixels wide gives 2.0.
        Rect rect = ImageRectUtils.getImageRect(cropImageView.bitmap, cropImageView.imageView);
        float scaleX = (float) cropImageView.bitmap.getWidth() / rect.width();
        float scaleY = (float) cropImageView.bitmap.getHeight() / rect.height();
        // The handle edges are read from CropHandle's shared static state and are made relative to
        // the displayed image by subtracting the image's offset in the view.
        float left = CropHandle.LEFT.edge - rect.left;
        float top = CropHandle.TOP.edge - rect.top;
        float cropWidth = CropHandle.getCropWidth();
        float cropHeight = CropHandle.getCropHeight();
        float scaledLeft = left * scaleX;
        float scaledTop = top * scaleY;
        // The crop rectangle is clamped to the pixel bounds of cropImageView.bitmap, so a handle
        // dragged past the image edge cannot produce a negative or oversized rectangle.
        float clampedLeft = Math.max(0.0F, scaledLeft);
        float clampedTop = Math.max(0.0F, scaledTop);
        float clampedRight = Math.min(cropImageView.bitmap.getWidth(), cropWidth * scaleX + scaledLeft);
        float clampedBottom = Math.min(cropImageView.bitmap.getHeight(), cropHeight * scaleY + scaledTop);
        RectF rectF = new RectF(clampedLeft, clampedTop, clampedRight, clampedBottom);
        float viewWidth = activity.imageView.getWidth();
        float viewHeight = activity.imageView.getHeight();
        // The file's real dimensions come from its decoded bounds, not from the displayed bitmap,
        // so the crop is cut from the full-resolution image.
        String filePath = ImageLoadUtils.getFilePath(activity.getIntent().getData(), activity);
        BitmapFactory.Options bounds = ImageLoadUtils.readBounds(Uri.parse("file://" + filePath), activity);
        int rotation = ExifOrientationUtils.getRotation(filePath);
        Log.i("texting", "Rotation " + rotation);
        Log.i("texting", rectF.left + " " + rectF.top + " and " + rectF.right + " " + rectF.bottom);
        // scale starts at 1.0 and drops by 0.1 after each OutOfMemoryError, so a retry maps to a
        // 0.9, then 0.8 sized image: 4000x3000 becomes 3600x2700.
        float imageWidth = bounds.outWidth * scale;
        float imageHeight = bounds.outHeight * scale;
        // rectF is multiplied by image size over view size: with a 4000-wide image, a 1000-wide
        // view and scale 1, ratioX is 4 and a left of 100 becomes 400.
        float ratioX = imageWidth / viewWidth;
        float ratioY = imageHeight / viewHeight;
        int cropLeft = (int) (rectF.left * ratioX);
        int cropTop = (int) (rectF.top * ratioY);
        int cropRight = (int) (rectF.right * ratioX);
        int cropBottom = (int) (rectF.bottom * ratioY);
        // Width and height are swapped for images rotated sideways
        if (rotation != 0 && (rotation == 90 || rotation == 270)) {
          // For a 4000x3000 file with rotation 90, imageWidth becomes 3000 and imageHeight 4000
          // before the ratios are taken.
          imageWidth = bounds.outHeight * scale;
          imageHeight = bounds.outWidth * scale;
          float rotatedRatioX = imageWidth / viewWidth;
          float rotatedRatioY = imageHeight / viewHeight;
          cropLeft = (int) (rectF.left * rotatedRatioX);
          cropTop = (int) (rectF.top * rotatedRatioY);
          cropRight = (int) (rectF.right * rotatedRatioX);
          cropBottom = (int) (rectF.bottom * rotatedRatioY);
        }
        Log.i("texting", cropLeft + " " + cropTop + " and " + cropRight + " " + cropBottom);
        Log.i("texting", viewWidth + " " + viewHeight + " and " + imageWidth + " " + imageHeight);
        Rect cropRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
        // imageWidth is raised to the longer side and passed as the maximum size for loading:
        // 3000x4000 gives 4000.
        if (imageWidth <= imageHeight) {
          imageWidth = imageHeight;
        }
        try {
          int maxSize = (int) imageWidth;
          // If cropRect falls outside the loaded bitmap, createBitmap throws
          // IllegalArgumentException. Neither inner catch handles it, so the outer catch ends the
          // task.
          Bitmap bitmap = Bitmap.createBitmap(ImageLoadUtils.loadScaledBitmap(activity.getIntent().getData(), activity, maxSize), cropRect.left, cropRect.top, cropRect.right - cropRect.left, cropRect.bottom - cropRect.top);
          File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Superimpose/.temp");
          boolean exists = dir.exists();
          // Only paths ending in jpeg, JPEG, jpg or JPG are saved as JPEG; every other path,
          // including one ending in "Jpg", is saved as PNG.
          boolean png = true;
          if (!exists && !dir.mkdirs()) {
            Log.d("", "Can't create directory to save image.");
            // This runs on a worker thread: the message goes to the main thread.
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.not_save), Toast.LENGTH_LONG).show();
              }
            });
            break;
          }
          // The name is fixed, so each crop overwrites the last one saved with the same extension.
          String basePath = dir.getPath() + File.separator + "croped_image";
          String path = activity.getIntent().getData().getPath();
          if ((path.endsWith("jpeg")) || (path.endsWith("JPEG")) || (path.endsWith("jpg")) || (path.endsWith("JPG"))) {
            png = false;
          }
          String fileName = png ? basePath + ".png" : basePath + ".jpg";
          File outFile = new File(fileName);
          try {
            if (!outFile.exists()) {
              outFile.createNewFile();
            }
            // The stream is closed even when writing fails.
            try (FileOutputStream out = new FileOutputStream(outFile)) {
              if (png) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
              } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
              }
              out.flush();
            }
            bitmap.recycle();
            Uri uri = Uri.fromFile(outFile);
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
            // The result Intent carries only the saved file's Uri as its data.
            Intent result = new Intent();
            result.setData(uri);
            // When this activity is hosted inside a parent activity, the result is set on the
            // parent instead.
            if (activity.getParent() == null) {
              activity.setResult(Activity.RESULT_OK, result);
              break;
            }
            activity.getParent().setResult(Activity.RESULT_OK, result);
            break;
          } catch (Exception e) {
            e.printStackTrace();
            break;
          }
        } catch (IOException e) {
          e.printStackTrace();
          break;
        } catch (OutOfMemoryError e) {
          // Retry with a smaller scale
          e.printStackTrace();
          // The whole mapping is recomputed on the next pass, so the crop rectangle and the load
          // size shrink together.
          scale -= 0.1F;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached after every break from the loop and after the outer catch.
    activity.progressDialog.dismiss();
  }
}
