/*
 * Lists the JPEG and PNG images saved in the Superimpose folder under public DCIM and shows each
 * set in its own grid, newest first. onCreate first sets up the banner and interstitial ads, then
 * the two tabs and panes, then the scans. It hands each list to an ImageListAdapter and wires
 * click and long-click handlers that receive this activity. The public fields and static accessors
 * let those handlers reach the lists, adapters, panes and dialog. showImageDialog, deleteImage and
 * showStoragePathDialog are the actions the handlers call back into.
 */
package com.dravatra.background.remove.backgrounderaser;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DialogCancelClickListener;
import unnamed.GalleryBackClickListener;
import unnamed.ImageListAdapter;
import unnamed.ImageOptionsClickListener;
import unnamed.JpegItemClickListener;
import unnamed.JpegItemLongClickListener;
import unnamed.JpegTabClickListener;
import unnamed.PathDialogOkListener;
import unnamed.PngItemClickListener;
import unnamed.PngItemLongClickListener;
import unnamed.PngTabClickListener;
import unnamed.StorageButtonClickListener;

public class GalleryActivity extends AppCompatActivity {
    /**
     * Newest-first by modification time; this same list is handed to jpegAdapter, so the grid
     * shows exactly these entries.
     */
    public List<Uri> jpegUris;
    public List<Uri> pngUris;
    public ImageListAdapter jpegAdapter;
    public ImageListAdapter pngAdapter;
    public RelativeLayout jpegPane, pngPane, pngTab, jpegTab;
    public SharedPreferences preferences;
    /**
     * Stays null when the stored isAdsDisabled flag is true, because it is only created in the
     * ads-enabled branch of onCreate.
     */
    public InterstitialAd interstitialAd;

    private AlertDialog alertDialog;
    private ImageView storageButton;
    private String folderPath;
    AdView adView;

    /**
     * Returns the dialog it stored so a caller can assign and use it in one expression; with
     * getAlertDialog it gives code outside this class access to the private field.
     */
    public static AlertDialog setAlertDialog(GalleryActivity galleryActivity, AlertDialog alertDialog) {
        galleryActivity.alertDialog = alertDialog;
        return alertDialog;
    }

    public static AlertDialog getAlertDialog(GalleryActivity galleryActivity) {
        return galleryActivity.alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.adView = findViewById(R.id.ad_banner);
        // A missing preference reads as false, so ads load by default.
        if (!this.preferences.getBoolean("isAdsDisabled", false)) {
            this.adView.loadAd(new AdRequest.Builder().build());
            // The banner request is already sent before this check; with no active network, or one
            // that is not connected, only the banner is hidden, and the interstitial is still
            // created and loaded.
            ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService("connectivity");
            NetworkInfo internet = conMgr.getActiveNetworkInfo();
            boolean connected = internet != null && internet.isConnected();
            if (!connected) {
                this.adView.setVisibility(View.GONE);
            }
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ad_unit_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }

        (findViewById(R.id.btnGallBackMain)).setOnClickListener(new GalleryBackClickListener(this));

        this.jpegTab = findViewById(R.id.layout4);
        this.pngTab = findViewById(R.id.layout3);
        this.pngPane = findViewById(R.id.layout2);
        this.jpegPane = findViewById(R.id.layout1);
        this.jpegTab.setOnClickListener(new JpegTabClickListener(this));
        this.pngTab.setOnClickListener(new PngTabClickListener(this));
        // Both scans read the Superimpose subfolder of this root.
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
        List<Uri> jpegImages = null;
        // Keyed by lastModified: two files with equal times share one key, so the one later in
        // listFiles order replaces the earlier.
        Map<Long, Uri> photos = new HashMap();
        File dir = new File(root, "/Superimpose");
        if (dir.isDirectory()) {
            File[] listFile = dir.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (File file : listFile) {
                    // Only the path's ending is tested, all lower or all upper case: "a.jpg" and
                    // "b.JPEG" pass, "c.Jpg" does not; directories are skipped whatever their
                    // name.
                    if (!file.isDirectory() && (file.getAbsolutePath().endsWith("jpeg") || file.getAbsolutePath().endsWith("JPEG") || file.getAbsolutePath().endsWith("jpg") || file.getAbsolutePath().endsWith("JPG"))) {
                        photos.put(file.lastModified(), Uri.fromFile(file));
                    }
                }
            }

        }
        if (photos.size() == 0) {
            jpegImages = new ArrayList<>();
        } else {
            // Sorting the times ascending and walking from the end gives newest first: times 100,
            // 300, 200 become 300, 200, 100.
            List<Long> mapKeys = new ArrayList<>(photos.keySet());
            Collections.sort(mapKeys);
            int len = mapKeys.size();
            jpegImages = new ArrayList<>();
            for (int i = len - 1; i >= 0; i--) {
                Long key = mapKeys.get(i);
                jpegImages.add(photos.get(key));
            }
        }
        this.jpegUris = jpegImages;
        this.pngUris = listPngImages(root);
        // Each empty-state message stays visible only while its list is empty.
        if (this.jpegUris.size() > 0) {
            (findViewById(R.id.txtNoNotesAddedMessageJpeg)).setVisibility(View.GONE);
        }
        if (this.pngUris.size() > 0) {
            (findViewById(R.id.txtNoNotesAddedMessagePng)).setVisibility(View.GONE);
        }
        GridView gridJpegImages = findViewById(R.id.gvImagesJpg);
        GridView gridPngImages = findViewById(R.id.gvImagesPng);
        this.jpegAdapter = new ImageListAdapter(this, this.jpegUris);
        gridJpegImages.setAdapter(this.jpegAdapter);
        gridJpegImages.setOnItemClickListener(new JpegItemClickListener(this));
        gridJpegImages.setOnItemLongClickListener(new JpegItemLongClickListener(this));
        this.pngAdapter = new ImageListAdapter(this, this.pngUris);
        gridPngImages.setAdapter(this.pngAdapter);
        gridPngImages.setOnItemClickListener(new PngItemClickListener(this));
        gridPngImages.setOnItemLongClickListener(new PngItemLongClickListener(this));


        // Only read by showStoragePathDialog, which shows it as the dialog message.
        this.folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.filepath);
        this.storageButton = findViewById(R.id.btnStorageSettingsMain);
        this.storageButton.setOnClickListener(new StorageButtonClickListener(this));
    }

    /**
     * Repeats the JPEG scan for names ending in png or PNG, with the same timestamp collisions and
     * newest-first order; it returns an empty list, never null, when the folder is missing,
     * unreadable or holds no match.
     */
    private static List<Uri> listPngImages(String root) {
        Map<Long, Uri> photos = new HashMap();
        File dir = new File(root, "/Superimpose");
        if (dir.isDirectory()) {
            File[] listFile = dir.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (File file : listFile) {
                    if (!file.isDirectory()) {
                        if (file.getAbsolutePath().endsWith("png") || file.getAbsolutePath().endsWith("PNG")) {
                            photos.put(file.lastModified(), Uri.fromFile(file));
                        }
                    }
                }
            }

        }
        List<Uri> pngImages = null;
        if (photos.size() == 0) {
            pngImages = new ArrayList<>();
        } else {
            List<Long> mapKeys = new ArrayList<>(photos.keySet());
            Collections.sort(mapKeys);
            int len = mapKeys.size();
            pngImages = new ArrayList<>();
            for (int i = len - 1; i >= 0; i--) {
                Long key = mapKeys.get(i);
                pngImages.add(photos.get(key));
            }
        }
        return pngImages;
    }

    /**
     * Both button handlers get the dialog so they can close it; only the remove handler gets the
     * image's Uri and path.
     */
    public final void showImageDialog(final Uri imageUri, final String imagePath) {
        final Dialog dialog = new Dialog(this);
        // requestFeature must run before setContentView, or the framework throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_open);

        View removeButton = dialog.findViewById(R.id.link_layout_remove);

        removeButton.setOnClickListener(new ImageOptionsClickListener(this, imagePath, imageUri, dialog));

        View cancelButton = dialog.findViewById(R.id.link_layout_cancel);
        cancelButton.setOnClickListener(new DialogCancelClickListener(this, dialog));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    /**
     * Returns false with no broadcast when the file is already gone. Otherwise it returns the
     * result of delete(), and says the image was deleted only when it was.
     */
    public final boolean deleteImage(Uri imagePath) {
        // The lists hold Uris built with Uri.fromFile, so getPath yields the file system path.
        File file = new File(imagePath.getPath());
        if (!file.exists()) {
            return false;
        }
        boolean del = file.delete();
        // The scan broadcast goes out whether or not delete succeeded, so the media scanner
        // rechecks the path either way.
        Intent i = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file));
        sendBroadcast(i);

        if (del) {
            Toast.makeText(this, this.getResources().getString(R.string.image_Deleted), Toast.LENGTH_SHORT).show();
        }
        return del;
    }





    /**
     * Builds a framework android.app dialog, not the support AlertDialog kept in alertDialog, and
     * hands the OK handler this activity.
     */
    public static void showStoragePathDialog(GalleryActivity galleryActivity) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(galleryActivity);
        builder.setTitle(galleryActivity.getString(R.string.path));
        builder.setMessage(galleryActivity.folderPath);

        builder.setPositiveButton(galleryActivity.getString(R.string.ok), new PathDialogOkListener(galleryActivity));
        builder.create().show();
    }
}
