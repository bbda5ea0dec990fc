/*
 * Runs the home screen: picking from the gallery or capturing with the camera leads to
 * CropActivity, whose result opens EraserActivity. Other buttons open the background editor, the
 * gallery screen, a share sheet or the app market. onCreate loads two banners and three
 * interstitials, attaches the bottom banner, and on Android M and above opens a permission dialog
 * that reappears until storage and camera access are all granted. A back press randomly shows the
 * back interstitial or exit dialog, or a rating prompt. A camera capture goes to a temp file kept
 * across recreation through saved state and cleared when the screen finishes.
 */
package com.dravatra.background.remove.backgrounderaser;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravatra.background.remove.util.AdsUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import unnamed.BackAdLoadListener;
import unnamed.BannerCloseClickListener;
import unnamed.BottomAdLoadListener;
import unnamed.ExitNegativeClickListener;
import unnamed.ExitPositiveClickListener;
import unnamed.GalleryAdLoadListener;
import unnamed.PermissionAllowClickListener;
import unnamed.PermissionSkipClickListener;
import unnamed.RateNegativeClickListener;
import unnamed.RateNeutralClickListener;
import unnamed.RatePositiveClickListener;
import unnamed.StartupAdLoadListener;
import unnamed.TopAdLoadListener;

public class MainActivity extends Activity implements View.OnClickListener {

    LinearLayout pickImageButton;
    LinearLayout addBackgroundButton;
    LinearLayout captureButton;
    LinearLayout galleryButton;
    LinearLayout shareButton;
    LinearLayout rateButton;
    SharedPreferences defaultPrefs;
    SharedPreferences tutorialPrefs;


    Context context;
    int dialogTheme = android.R.style.Theme_Dialog;
    /**
     * onRequestPermissionsResult only reacts to this request code.
     */
    public static final int REQUEST_WRITE_STORAGE = 922;
    private boolean needTutorial = true;
    /**
     * False until the first permission dialog is built; from the second showing on, the dialog
     * also offers a skip button.
     */
    private boolean permissionDialogShown = false;
    /**
     * Gallery and camera results both lead to a crop request; the crop result leads to
     * EraserActivity.
     */
    private static final int REQUEST_GALLERY = 907;
    private static final int REQUEST_CAMERA = 906;
    private static final int REQUEST_CROP = 5;
    /**
     * Static, so the last Uri passed down the pick, crop and erase chain is shared by every
     * instance for the life of the process.
     */
    public static Uri pendingImageUri;

    private SharedPreferences appPrefs;
    private AlertDialog exitDialog;
    public AdView topAdView;
    public AdView bottomAdView;
    public InterstitialAd startupAd;
    private InterstitialAd backAd;
    /**
     * Null until launchCamera creates the file; onSaveInstanceState stores it so the camera result
     * can still find the photo after recreation.
     */
    private File tempPhotoFile = null;
    private ImageView bannerCloseButton;
    public SharedPreferences.Editor prefsEditor;
    private AdsUtils adsUtils;
    private InterstitialAd galleryAd;

    /**
     * These static accessors let listener classes read private fields of this activity.
     */
    public static ImageView getBannerCloseButton(MainActivity mainActivity) {
        return mainActivity.bannerCloseButton;
    }

    public static InterstitialAd getStartupAd(MainActivity mainActivity) {
        return mainActivity.startupAd;
    }

    public static AlertDialog getExitDialog(MainActivity mainActivity) {
        return mainActivity.exitDialog;
    }
    public static SharedPreferences getAppPrefs(MainActivity mainActivity) {
        return mainActivity.appPrefs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.context = this;
        if (savedInstanceState != null) {
            // A screen recreated while the camera is open still reads the photo from this file.
            tempPhotoFile = (File) savedInstanceState.getSerializable("tempPhotoFile");
        }

        this.pickImageButton = findViewById(R.id.eraser);
        this.addBackgroundButton = findViewById(R.id.background);
        this.galleryButton = findViewById(R.id.gallery);
        this.shareButton = findViewById(R.id.share);
        this.captureButton = findViewById(R.id.camera);
        this.rateButton = findViewById(R.id.rate);

        this.pickImageButton.setOnClickListener(this);
        this.addBackgroundButton.setOnClickListener(this);
        this.galleryButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.captureButton.setOnClickListener(this);
        this.rateButton.setOnClickListener(this);


        // Load ADs
        if (this.topAdView == null) {
            // Each banner gets its own load listener built with this activity.
            this.topAdView = AdsUtils.createBannerAd(this, getString(R.string.Banner_ad_unit_id_top), new TopAdLoadListener(this));
        }

        if (this.bottomAdView == null) {
            this.bottomAdView = AdsUtils.createBannerAd(this, getString(R.string.Banner_ad_unit_id_bottom), new BottomAdLoadListener(this));
        }

        this.startupAd = AdsUtils.createInterstitialAd(this.context, getString(R.string.Interstitial_ad_unit_id_startup));
        this.startupAd.setAdListener(new StartupAdLoadListener(this));

        RelativeLayout bottomAdLayout = findViewById(R.id.bottomAdLayout);
        // Only the bottom banner is placed here; the top banner is attached later inside the exit
        // dialog.
        attachAdView(bottomAdLayout, bottomAdView);

        bannerCloseButton = findViewById(R.id.bannerCloseBtn);
        // The close button starts hidden.
        bannerCloseButton.setVisibility(View.GONE);
        bannerCloseButton.setOnClickListener(new BannerCloseClickListener(this));

        this.backAd = new InterstitialAd(this);
        this.backAd.setAdUnitId(getString(R.string.Interstitial_ad_unit_id_back));
        // The load starts before the listener is set, so a load that finishes before the next line
        // does not reach that listener.
        this.backAd.loadAd(new AdRequest.Builder().build());
        this.backAd.setAdListener(new BackAdLoadListener(this, this.backAd));
        // This store holds the RATE_PRE flag that onBackPressed reads to decide whether to offer
        // the rating prompt.
        this.appPrefs = getSharedPreferences("MY_PRE", MODE_PRIVATE);
        this.galleryAd = new InterstitialAd(this);
        this.adsUtils = new AdsUtils(this);
        // The gallery interstitial reuses the same ad unit string resource that GalleryActivity
        // loads.
        String galleryAdPlacementId = this.adsUtils.context.getString(R.string.Interstitial_ad_unit_id);
        this.galleryAd.setAdUnitId(galleryAdPlacementId);
        this.galleryAd.loadAd(new AdRequest.Builder().build());
        this.galleryAd.setAdListener(new GalleryAdLoadListener(this.adsUtils, this.galleryAd));

        // Three preference stores are used: "MyPrefs" for the tutorial flag, "MY_PRE" for the
        // rating flag, and the default store.
        tutorialPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        needTutorial = tutorialPrefs.getBoolean("needForTut", true);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dialogTheme = android.R.style.Theme_DeviceDefault_Dialog;
        } else {
            dialogTheme = android.R.style.Theme_Dialog;
        }

        // Show Permission Dialog Box
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    || (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    ) {
                showPermissionDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip the image flow, but request 101 below is still handled.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {

                //check if the returned data is an image from the user's gallery
                try {
                    // If the picker returns no data, getData throws inside the try and the user
                    // sees the selection error toast.
                    pendingImageUri = data.getData();
                    Intent cropIntent = new Intent(this, CropActivity.class);
                    cropIntent.setData(pendingImageUri);
                    startActivityForResult(cropIntent, REQUEST_CROP);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.picture_selection_error), Toast.LENGTH_SHORT).show();
                }
            }

            if (requestCode == REQUEST_CAMERA) {
                try {
                    // With EXTRA_OUTPUT set, the photo is in the file chosen by launchCamera or
                    // restored from saved state, so the result intent's data is not read.
                    pendingImageUri = Uri.fromFile(tempPhotoFile);
                    Intent cropIntent = new Intent(this, CropActivity.class);
                    cropIntent.setData(pendingImageUri);
                    startActivityForResult(cropIntent, REQUEST_CROP);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.picture_selection_error), Toast.LENGTH_SHORT).show();
                }
            }

            if (requestCode == REQUEST_CROP) {
                try {
                    // The crop screen's result Uri is forwarded; the gallery interstitial is shown
                    // after EraserActivity starts.
                    pendingImageUri = data.getData();
                    Intent eraserIntent = new Intent(this, EraserActivity.class);
                    eraserIntent.setData(pendingImageUri);
                    startActivity(eraserIntent);
                    AdsUtils.showInterstitialAd(this.galleryAd);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.picture_selection_error), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // This runs whatever the resultCode, so request 101 re-checks the three permissions even
        // when cancelled.
        switch (requestCode) {
            case 101:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            || (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                            ) {
                        showPermissionDialog();
                    }
                }
                break;
        }
    }

    /**
     * Every capture reuses the same temp.jpg, overwriting the previous one. onDestroy deletes it
     * when the screen finishes.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Superimpose/.temp");
        if (!dir.exists()) {
            // The result of mkdirs is not checked; a failure shows up as an IOException from
            // createNewFile.
            dir.mkdirs();
        }
        tempPhotoFile = new File(dir, "temp.jpg");
        try {
            // createNewFile returns false without throwing when temp.jpg already exists, so the
            // old file is reused and overwritten by the camera.
            tempPhotoFile.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
            // No file to write into: the check below stops the camera.
            tempPhotoFile = null;
        }
        if (tempPhotoFile != null) {
            // The authority is the package name plus ".provider", which must match the authority
            // declared for the FileProvider.
            Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", tempPhotoFile);
            // Every activity that can handle the capture intent is granted read and write access
            // to the Uri, since which camera app the user picks is not known in advance.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        }
    }

    @Override
    public void onBackPressed() {
        boolean rateFlag = appPrefs.getBoolean("RATE_PRE", false);
        Random myNo = new Random ();

        // nextInt(2) returns 0 or 1, so the ad or exit branch runs on about half of back presses
        // and the rating branch on the other half.
        int i = myNo.nextInt(2);
        if (i % 2 == 0) {
            // When backAd has loaded, it is shown and this back press ends there without the
            // exit dialog.
            if (backAd != null && backAd.isLoaded()) {
                backAd.show();
                return;
            }

            showExitDialog();

        } else {
            // Once RATE_PRE is true, the rating prompt is never offered and this branch shows the
            // exit dialog instead.
            if (!rateFlag) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.rate_dialogbox_title));
                builder.setMessage(getResources().getString(R.string.rate_dialogbox_message));
                builder.setPositiveButton(getString(R.string.rate_dialogbox_pos), new RatePositiveClickListener(this));
                builder.setNegativeButton(getString(R.string.rate_dialogbox_neg), new RateNegativeClickListener(this));
                builder.setNeutralButton(getString(R.string.rate_dialogbox_neu), new RateNeutralClickListener(this));
                AlertDialog ad = builder.create();
                ad.show();
                // On Lollipop and above the buttons are stacked vertically by casting the positive
                // button's parent to LinearLayout; if that throws, the default button layout is
                // kept.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        Button nbutton = ad.getButton(DialogInterface.BUTTON_POSITIVE); //Get positive button reference here
                        LinearLayout parent = (LinearLayout) nbutton.getParent();
                        parent.setOrientation(LinearLayout.VERTICAL);
                    } catch (Exception e) {
                    }
                }
            } else {
                showExitDialog();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Only the files directly inside .temp are deleted; the folder itself and any subfolders
        // remain. A screen that is only recreated keeps them for the camera's photo.
        if (isFinishing()) {
            clearTempFolder(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Superimpose/.temp"));
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null, so a recreated screen restores exactly the current state.
        outState.putSerializable("tempPhotoFile", tempPhotoFile);
    }

    /**
     * Not recursive, and the result of delete is ignored; a missing folder, or a path that is not
     * a directory, does nothing.
     */
    private static void clearTempFolder(File directory) {// deletes the files directly inside the folder
        if (directory.isDirectory()) {
            File[] fList = directory.listFiles();
            if (fList != null && fList.length > 0) {
                for (File file : fList) {
                    if (!file.isDirectory()) {
                        file.delete();
                    }
                }
            }
        }
    }

    private void showPermissionDialog() {

        final Dialog permissionDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        permissionDialog.setContentView(R.layout.dialog_permission);
        permissionDialog.setTitle(getResources().getString(R.string.permission_caption));
        // Not cancelable, so back or an outside touch cannot close it; only the dialog's buttons
        // can.
        permissionDialog.setCancelable(false);

        // The copied attributes are widened to full width and given dim settings, then set on the
        // window before show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(permissionDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button btnAllow = permissionDialog.findViewById(R.id.btnAllowPermission);
        btnAllow.setOnClickListener(new PermissionAllowClickListener(this, permissionDialog));

        // The first showing has no skip button, so the user must respond to Allow once before
        // skipping is offered.
        if (permissionDialogShown) {
            Button btnCancel = permissionDialog.findViewById(R.id.btnCancelPermission);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new PermissionSkipClickListener(this, permissionDialog));
        } else {
            permissionDialogShown = true;
        }

        // 0.7 takes effect together with FLAG_DIM_BEHIND.
        lp.dimAmount = 0.7f;
        permissionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        permissionDialog.getWindow().setAttributes(lp);
        permissionDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        permissionDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Both branches do the same check: on M and above the dialog returns while any
                    // of the three permissions is still missing, and nothing happens once all are
                    // granted.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                || (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                                ) {
                            showPermissionDialog();
                        }
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                || (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                                ) {
                            showPermissionDialog();
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eraser:
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(photoPickerIntent, this.getResources().getString(R.string.select_picture)), REQUEST_GALLERY);
                break;
            case R.id.camera:
                launchCamera();
                break;
            case R.id.background:

                Intent backgroundIntent = new Intent(this, AddBackgroundActivity.class);
                // The extra tells AddBackgroundActivity it was opened from this screen.
                backgroundIntent.putExtra("fromMain",true);
                startActivity(backgroundIntent);
                // The interstitial is shown after the new screen starts, so it appears over it.
                AdsUtils.showInterstitialAd(this.galleryAd);
                break;
            case R.id.gallery:
                startActivity(new Intent(this, GalleryActivity.class));
                AdsUtils.showInterstitialAd(this.galleryAd);
                break;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the app name followed by a store page address built from this
                // package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " - Install from this link - https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.rate:
                Intent appMarket = new Intent("android.intent.action.VIEW");
                // If no app handles the market scheme, startActivity throws and the catch leaves
                // the tap with no effect.
                try {
                    appMarket.setData(Uri.parse("market://search?q=pub:Example+Studio"));
                    startActivity(appMarket);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves adView into viewGroup; it returns at once when the ad is already there, and hides
     * viewGroup when adView is null.
     */
    private static void attachAdView(ViewGroup viewGroup, final AdView adView) {
        try {
            if (adView != null) {
                if (adView.getParent() != null) {
                    if (adView.getParent() == viewGroup) {
                        return;
                    }
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                // Any exception from these steps is caught and leaves the views as they were at
                // that point.
                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.removeAllViews();
                viewGroup.addView(adView);
                return;
            }
            viewGroup.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }


    /**
     * Each call builds a new dialog and moves topAdView into it, detaching it from the previous
     * dialog; the dialog is kept in exitDialog so exitApp can dismiss it.
     */
    private void showExitDialog() {
        AlertDialog.Builder dialogBox = new AlertDialog.Builder(this);
        dialogBox.setTitle(R.string.exit_caption);
        View layout = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        RelativeLayout adLay = layout.findViewById(R.id.ad_lay);
        attachAdView(adLay, this.topAdView);
        dialogBox.setView(layout);
        dialogBox.setPositiveButton(R.string.ok, new ExitPositiveClickListener(this));
        dialogBox.setNegativeButton(android.R.string.no, new ExitNegativeClickListener(this));
        exitDialog = dialogBox.create();
        exitDialog.show();
    }

    /**
     * super.onBackPressed runs the default back action, skipping this class's override with its
     * random dialogs; the exit dialog is then dismissed if one exists.
     */
    public final void exitApp() {
        super.onBackPressed();
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    /**
     * Lets listener classes open the private exit dialog.
     */
    public static void triggerExitDialog(MainActivity mainActivity) {
        mainActivity.showExitDialog();
    }



}
