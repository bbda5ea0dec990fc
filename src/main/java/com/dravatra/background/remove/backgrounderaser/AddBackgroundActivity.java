/*
 * Builds a picture from a background and movable layers: the background is a drawable, a gallery
 * or camera image, or a palette color shown in imageContainer and canvasImage, and image stickers
 * (FilterImageview) and text boxes (AutofitTextRel) are added as children of canvasLayout.
 * onCreate fills three horizontal pickers and posts the first background load, and
 * onActivityResult takes in new backgrounds and text coming back from TextActivity. The
 * MultiTouchListener instances created here report selections and touches back through
 * onViewSelected and onViewTouched. Those callbacks keep selectedView, pendingView and the four
 * filter seek bars in step. Delete and text editing act on the last child of canvasLayout, which
 * is why each selected widget is brought to the front.
 */
package com.dravatra.background.remove.backgrounderaser;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dravatra.background.remove.util.AdsUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.msl.demo.view.ResizableStickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.CanvasImageTouchListener;
import unnamed.DeleteAnimationListener;
import unnamed.HideOptionsAnimationListener;
import unnamed.HideSliderAnimationListener;
import unnamed.BitmapLoadRunnable;
import unnamed.BitmapDismissListener;
import unnamed.TextGestureListener;
import unnamed.ContainerTouchListener;
import unnamed.ExitClickListener;
import unnamed.RateClickListener;
import unnamed.BannerAdListener;
import unnamed.SliderPanelTouchListener;
import unnamed.ColorClickListener;
import unnamed.SuperimposeClickListener;
import unnamed.InitialBackgroundRunnable;
import unnamed.UndoClickListener;
import unnamed.RedoClickListener;
import unnamed.ImageSourceHandler;
import unnamed.TouchCallback;
import unnamed.SuperimposeAdapter;
import unnamed.ImageLoadUtils;
import unnamed.MultiTouchListener;
import unnamed.TextEditCallback;
import unnamed.TextureAdapter;
import unnamed.ColorAdapter;
import unnamed.TextInfo;
import unnamed.ActivityHelper;
import unnamed.StickerCallback;

/**
 * Receives selection and touch callbacks from the MultiTouchListener objects it creates, whose
 * callback field is set to this. It also gets changes from the four filter bars and edit requests
 * from text views whose textCallback is this, so every widget on the canvas reports to this one
 * activity.
 */
public class AddBackgroundActivity extends Activity implements TouchCallback, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TextEditCallback, StickerCallback {

    /**
     * Static, so it outlives any single instance; onDestroy recycles it and sets the shared field
     * to null.
     */
    public static Bitmap sharedBitmap;
    /**
     * The same request code is used for adding a new text and for editing one; onActivityResult
     * tells the two apart by editingText, not by the code.
     */
    public int textRequestCode = 234;
    /**
     * Index of the shown tab, in the order of tabViews: 0 superimpose photos, 1 textures, 2
     * colors.
     */
    private int currentTab = 0;
    public int selectedColor = Color.WHITE;
    private View[] tabViews = new View[3];
    public ProgressDialog progressDialog;
    /**
     * Recycled and cleared in onDestroy, like tempBitmap, workingBitmap and sharedBitmap.
     */
    public Bitmap pendingBitmap = null;
    /**
     * True from the moment editSelectedText launches TextActivity until a result comes back. While
     * it is true, the returned settings overwrite the last child of canvasLayout instead of
     * creating a new text view.
     */
    public boolean editingText = false;
    /**
     * Target of the camera capture read under request code 9062. It is kept in the saved state and
     * deleted in onDestroy only when the activity is finishing.
     */
    public File cameraFile = null;
    private int[] textureIds = {R.drawable.texture1, R.drawable.bg1, R.drawable.download, R.drawable.i1,
            R.drawable.i2, R.drawable.i3, R.drawable.i4, R.drawable.i5, R.drawable.i6,
            R.drawable.i7, R.drawable.i8, R.drawable.i9, R.drawable.pattern1, R.drawable.pattern2,
            R.drawable.pattern3, R.drawable.pattern4, R.drawable.pattern5,
            R.drawable.pattern6, R.drawable.pattern7, R.drawable.pattern8, R.drawable.pattern9,
            R.drawable.pattern10, R.drawable.pattern11, R.drawable.pattern12, R.drawable.pattern13,
            R.drawable.pattern14, R.drawable.pattern15};
    /**
     * Set true after each background load in this class that succeeds or falls back to a color.
     * loadBackgroundResource leaves it unchanged when neither overrideMode nor preferTexture is
     * true.
     */
    public boolean imageReady = true;
    public boolean preferTexture = true;
    Uri cameraUri;
    /**
     * Current background bitmap; each resource, gallery or camera load reassigns it, and onDestroy
     * recycles it.
     */
    private Bitmap workingBitmap;
    public Bitmap tempBitmap;
    public RelativeLayout imageContainer, overlayLayout;
    public ImageView canvasImage;
    public ImageView copyButton, flipButton;
    private GestureDetector gestureDetector;
    public ScaleAnimation zoomInAnimation;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    private Animation slideInAnimation, fadeOutAnimation;
    /**
     * Widget last passed to onViewTouched. Borders are cleared only when a touch lands on a
     * different widget, and onViewSelected resets it to null.
     */
    public View pendingView;
    public LinearLayout bottomBar;
    TextView firstTabLabel, secondTabLabel, thirdTabLabel;
    public RelativeLayout canvasLayout;
    private SeekBar opacitySeekBar, contrastSeekBar, brightnessSeekBar, saturationSeekBar;
    private Animation fadeInAnimation, popAnimation;
    /**
     * Sticker edited by the four bars and acted on by copy and flip. Only onViewSelected (for
     * non-text widgets) and the copy branch assign it, so it always holds a FilterImageview.
     */
    public View selectedView;
    public LinearLayout sliderPanel;
    public RelativeLayout optionsPanel;
    private SuperimposeAdapter photoAdapter;
    public ImageButton deleteButton;
    private ImageButton toggleButton;
    private RecyclerView superimposeList, textureList, colorList;
    private ColorAdapter colorAdapter;
    public TextureAdapter textureAdapter;
    public SharedPreferences prefs;
    /**
     * Thirty fallback colors; the random pick in loadBackgroundResource covers indexes 1 to 29, so
     * the first entry is never chosen.
     */
    private String[] paletteHexes = {
            "#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000",
            "#ffee90", "#ffd700", "#daa520", "#b8860b", "#b8860b", "#ccff66",
            "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666",
            "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"
    };
    /**
     * Sixty drawable ids handed to ColorAdapter; this class does not read them again after that.
     */
    private final int[] colorIds = {
            R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5,
            R.drawable.c6, R.drawable.c7, R.drawable.c8, R.drawable.c9, R.drawable.c10,
            R.drawable.c11, R.drawable.c12, R.drawable.c13, R.drawable.c14, R.drawable.c15,
            R.drawable.c16, R.drawable.c17, R.drawable.c18, R.drawable.c19, R.drawable.c20,
            R.drawable.c21, R.drawable.c22, R.drawable.c23, R.drawable.c24, R.drawable.c25,
            R.drawable.c26, R.drawable.c27, R.drawable.c28, R.drawable.c29, R.drawable.c30,
            R.drawable.c31, R.drawable.c32, R.drawable.c33, R.drawable.c34, R.drawable.c35,
            R.drawable.c36, R.drawable.c37, R.drawable.c38, R.drawable.c39, R.drawable.c40,
            R.drawable.c41, R.drawable.c42, R.drawable.c43, R.drawable.c44, R.drawable.c45,
            R.drawable.c46, R.drawable.c47, R.drawable.c48, R.drawable.c49, R.drawable.c50,
            R.drawable.c51, R.drawable.c52, R.drawable.c53, R.drawable.c54, R.drawable.c55,
            R.drawable.c56, R.drawable.c57, R.drawable.c58, R.drawable.c59, R.drawable.c60
    };
    /**
     * Named private preference file, separate from prefs, which holds the default preferences
     * checked for the ads flag.
     */
    SharedPreferences myPrefs;
    /**
     * Static way in to the private showExitDialog for code that holds only a reference to this
     * activity.
     */
    public static void showExitDialogFrom(AddBackgroundActivity activity) {
        activity.showExitDialog();
    }
    private TextView emptyLabel;
    /**
     * Display width in pixels; together with maxHeight it bounds every background bitmap.
     */
    public int screenWidth;
    /**
     * Display height less ImageLoadUtils.dpToPx(this, 105). The larger of this and screenWidth is
     * the decode target for gallery and camera images.
     */
    private int maxHeight;
    ActivityHelper helper;
    public String savedPath;

    ImageButton firstTabButton, secondTabButton, thirdTabButton;

    /**
     * Sets up the whole screen in one pass: ads, animations, view lookups, the three pickers, the
     * superimpose scan, and finally the deferred first background. setContentView must come before
     * every findViewById, and superimposePhotos must be built before it is passed to
     * InitialBackgroundRunnable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_background);
        if (savedInstanceState != null) {
            // A screen recreated while the camera is open still reads the photo from this file.
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
        }

        // The banner is created only when absent; setAdContainer later moves this same AdView into
        // the exit dialog.
        if (bannerAd == null) {
            bannerAd = AdsUtils.loadBannerAd(this, getString(R.string.admob_banner_id), new BannerAdListener(this));
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The interstitial is created and loaded only when isAdsDisabled is false or missing;
        // otherwise interstitialAd stays null.
        if (!prefs.getBoolean("isAdsDisabled", false)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        myPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Each animation is loaded once and reused. hideOptionsPanel and hideSliderPanel share
        // fadeOutAnimation and each replaces its listener, so the listener set last receives the
        // end of the fade.
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_up);
        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_out);
        zoomInAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in);
        popAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.pop_animation);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);

        helper = new ActivityHelper(this);

        sliderPanel = findViewById(R.id.ll_options_container);
        toggleButton = findViewById(R.id.ib_slide);
        optionsPanel = findViewById(R.id.rl_main_options);
        canvasLayout = findViewById(R.id.rl_draw);
        bottomBar = findViewById(R.id.ll_top_layer);
        imageContainer = findViewById(R.id.rl_surface);
        overlayLayout = findViewById(R.id.rl_overlay);
        canvasImage = findViewById(R.id.iv_surface);
        deleteButton = findViewById(R.id.ib_delete);
        flipButton = findViewById(R.id.ib_flip);
        copyButton = findViewById(R.id.ib_copy);
        emptyLabel = findViewById(R.id.tv_empty);
        tabViews[0] = findViewById(R.id.ll_superimpose);
        tabViews[1] = findViewById(R.id.ll_texture);

        tabViews[2] = findViewById(R.id.ll_color);
        firstTabButton = findViewById(R.id.iv_superimpose);
        secondTabButton = findViewById(R.id.iv_texture);
        thirdTabButton = findViewById(R.id.iv_color);
        firstTabLabel = findViewById(R.id.tv_superimpose);
        secondTabLabel = findViewById(R.id.tv_texture);
        thirdTabLabel = findViewById(R.id.tv_color);
        // These three touch listeners are separate from the MultiTouchListener given to each
        // sticker and text view.
        canvasImage.setOnTouchListener(new CanvasImageTouchListener(this));
        imageContainer.setOnTouchListener(new ContainerTouchListener(this));
        sliderPanel.setOnTouchListener(new SliderPanelTouchListener(this));

        // Each picker gets its own horizontal LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView.
        colorList = findViewById(R.id.rv_color);
        colorList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        colorAdapter = new ColorAdapter(this, colorIds);
        colorList.setAdapter(colorAdapter);
        colorAdapter.itemClickListener = new ColorClickListener(this);

        superimposeList = findViewById(R.id.rv_superimpose);
        superimposeList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        superimposeList.setLayoutManager(layoutManager);

        // The superimpose tab lists pictures from a Superimpose folder inside the public DCIM
        // directory.
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString();

        ArrayList<Uri> superimposePhotos;
        HashMap<Long, Uri> superimposeMap = new HashMap<Long, Uri>();
        File camList = new File(path, "/Superimpose");

        // Only plain files whose absolute path ends in "png" or "PNG" are taken. A missing folder
        // or a null listFiles result leaves the map empty, and the superimpose tab then shows
        // emptyLabel.
        if (camList.isDirectory()) {
            File[] contenido = camList.listFiles();
            if (contenido != null && contenido.length > 0) {
                for (File currentFile : contenido) {
                    if (!currentFile.isDirectory()) {
                        if (currentFile.getAbsolutePath().endsWith("png") ||
                                currentFile.getAbsolutePath().endsWith("PNG")) {
                            // Files are keyed by modification time, so two files with the same
                            // time share one key and the one listed later replaces the other.
                            superimposeMap.put(currentFile.lastModified(), Uri.fromFile(currentFile));
                        }
                    }
                }
            }
        }

        if (superimposeMap.size() == 0) {
            superimposePhotos = new ArrayList<>();
        } else {
            // Sorting the times ascending and walking the list backwards gives this order: times
            // 100, 300, 200 sort to 100, 200, 300 and are added as 300, 200, 100.
            ArrayList<Long> itemKeys = new ArrayList<Long>(superimposeMap.keySet());
            Collections.sort(itemKeys);

            // newest first
            superimposePhotos = new ArrayList<>();
            for (int i = itemKeys.size() - 1; i >= 0; i--) {
                superimposePhotos.add(superimposeMap.get(itemKeys.get(i)));
            }
        }


        photoAdapter = new SuperimposeAdapter(this, superimposePhotos);
        superimposeList.setAdapter(photoAdapter);
        photoAdapter.itemClickListener = new SuperimposeClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;

        screenWidth = dm.widthPixels;
        maxHeight = height - ImageLoadUtils.dpToPx(this, 105);

        boolean fromMain = getIntent().getBooleanExtra("fromMain", false);
        // Posted to the container's message queue, so it runs after onCreate returns. It receives
        // the fromMain extra and the photo list, and the first background is chosen there.
        imageContainer.post(new InitialBackgroundRunnable(this, fromMain, superimposePhotos));

        findViewById(R.id.img_undo).setOnClickListener(new UndoClickListener(this));
        findViewById(R.id.img_redo).setOnClickListener(new RedoClickListener(this));

        // The bars get this activity as their change listener only in onViewSelected, after their
        // progress has been loaded from a sticker.
        opacitySeekBar = findViewById(R.id.opsick_opacity);
        contrastSeekBar = findViewById(R.id.csa_seekbar);
        brightnessSeekBar = findViewById(R.id.csb_seekbar);
        saturationSeekBar = findViewById(R.id.cco_seekbar);

        // One detector, built on TextGestureListener, is shared by every text view created in
        // onActivityResult.
        gestureDetector = new GestureDetector(this,
                new TextGestureListener(this));

        textureList = findViewById(R.id.rv_texture);
        textureList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textureList.setLayoutManager(layoutManager);

        // Clicks on textures go to ImageSourceHandler, not to onClick.
        textureAdapter = new TextureAdapter(this, textureIds, preferTexture);
        textureList.setAdapter(textureAdapter);

        textureAdapter.itemClickListener = new ImageSourceHandler(this);
    }

    /**
     * Back never finishes the activity directly; it opens the exit dialog, whose two buttons get
     * ExitClickListener and RateClickListener.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue,
                                  boolean fromUser) {

        // All four bars report here, and each bar's value is applied to the selected view, so a
        // copy made later from the bars matches it.
        if (selectedView != null) {
            // The cast holds because selectedView is only ever assigned FilterImageview instances.
            FilterImageview sticker = (FilterImageview) selectedView;
            sticker.setOpacityVal(opacitySeekBar.getProgress());
            sticker.setCoSeekVal(contrastSeekBar.getProgress());
            sticker.setBrSeekVal(brightnessSeekBar.getProgress());
            sticker.setSaSeekVal(saturationSeekBar.getProgress());
            // applyFilter runs once, after all four setters, so the filter is computed from a
            // complete set of values.
            sticker.applyFilter();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        // Handles copy, flip, delete, the panel toggle, the three tabs and adding text, matched by
        // view id; ids not listed here do nothing.
        int i = v.getId();
        if (i == R.id.ib_copy) {
            if (selectedView != null) {
                // The clone gets the original's bitmap through setOrgBit, along with its layout
                // params and every transform, so it appears exactly over the original.
                FilterImageview stickerToClone = new FilterImageview(this);
                stickerToClone
                        .setLayoutParams(selectedView.getLayoutParams());
                stickerToClone
                        .setOrgBit(((FilterImageview) selectedView).orgBit);
                stickerToClone.setPivotX(selectedView.getPivotX());
                stickerToClone.setPivotY(selectedView.getPivotY());
                stickerToClone.setScaleX(selectedView.getScaleX());
                stickerToClone.setScaleY(selectedView.getScaleY());
                stickerToClone.setRotation(selectedView.getRotation());
                stickerToClone.setRotationY(selectedView.getRotationY());
                stickerToClone.setTranslationX(selectedView.getTranslationX());
                stickerToClone.setTranslationY(selectedView.getTranslationY());
                // isRotateEnabled is set before build(). The other flags are set on the object
                // build() returns, which is the one attached to the clone.
                MultiTouchListener touchListener = new MultiTouchListener();
                touchListener.isRotateEnabled = true;
                touchListener = touchListener.build();
                touchListener.isImageSticker = true;
                touchListener.callback = this;
                touchListener.isTranslateEnabled = true;
                stickerToClone.setOnTouchListener(touchListener);
                // Added last, so the clone becomes the top-most child, the one delete acts on.
                canvasLayout.addView(stickerToClone);
                stickerToClone.startAnimation(zoomInAnimation);
                // The filter values come from the bars, which onViewSelected filled from the
                // original, so the clone looks the same as it.
                stickerToClone
                        .setOpacityVal(opacitySeekBar.getProgress());
                stickerToClone
                        .setCoSeekVal(contrastSeekBar.getProgress());
                stickerToClone
                        .setBrSeekVal(brightnessSeekBar.getProgress());
                stickerToClone
                        .setSaSeekVal(saturationSeekBar.getProgress());
                stickerToClone.applyFilter();
                selectedView = null;
                // The clone becomes the sticker the bars, flip and another copy act on; the
                // buttons stay visible.
                selectedView = stickerToClone;
            }
        } else if (i == R.id.ib_flip) {
            if (selectedView != null) {
                Log.i("width_height",
                        (selectedView.getWidth() / 2) + ".."
                                + (selectedView.getHeight() / 2));

                // Flip affects only a FilterImageview; the log line above only records half the
                // width and height.
                if (selectedView instanceof FilterImageview) {
                    ((FilterImageview) selectedView).setFlip();
                }
            }
        } else if (i == R.id.ib_delete) {
            // The sticker controls and slider are hidden before the removal animation starts.
            deleteButton.setVisibility(View.GONE);
            flipButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
            hideSliderPanel();
            // Works on the last child of canvasLayout. onViewSelected calls bringToFront on each
            // selected widget, so this is the widget selected most recently, or the newest one
            // added.
            View topChild = canvasLayout
                    .getChildAt(canvasLayout.getChildCount() - 1);

            // the top-most child is removed once the animation ends
            topChild.startAnimation(popAnimation);
            // The listener receives the same child the animation runs on.
            popAnimation.setAnimationListener(new DeleteAnimationListener(this, topChild));
        } else if (i == R.id.ib_slide) {
            // The slide button toggles the options panel; opening it also hides the slider panel.
            if (optionsPanel.getVisibility() == View.VISIBLE) {
                hideOptionsPanel();
            } else {
                showOptionsPanel();
                hideSliderPanel();
            }

        } else if (i == R.id.iv_texture || i == R.id.ll_texture) {
            // Tapping the tab that is already open, with the panel showing, returns early, so the
            // slide-in does not replay.
            if (optionsPanel.getVisibility() == View.VISIBLE && currentTab == 1)
                return;
            currentTab = 1;

            highlightTab(R.id.ll_texture);
            superimposeList.setVisibility(View.GONE);
            textureList.setVisibility(View.VISIBLE);
            colorList.setVisibility(View.GONE);
            emptyLabel.setVisibility(View.GONE);
            // All three icons and labels are reset to the same resources and gray; highlightTab is
            // the only thing that marks the chosen tab.
            firstTabButton.setBackgroundResource(R.drawable.ic_superimpose);
            secondTabButton.setBackgroundResource(R.drawable.ic_texture);
            thirdTabButton.setBackgroundResource(R.drawable.ic_color);
            firstTabLabel.setTextColor(getResources().getColor(R.color.gray));
            secondTabLabel.setTextColor(getResources().getColor(R.color.gray));
            thirdTabLabel.setTextColor(getResources().getColor(R.color.gray));
            hideSliderPanel();
            showOptionsPanel();
        } else if (i == R.id.iv_color || i == R.id.ll_color) {
            // Same steps as the texture tab, with index 2 and the color list.
            if (optionsPanel.getVisibility() == View.VISIBLE && currentTab == 2)
                return;
            currentTab = 2;

            highlightTab(R.id.ll_color);
            superimposeList.setVisibility(View.GONE);
            textureList.setVisibility(View.GONE);
            colorList.setVisibility(View.VISIBLE);
            emptyLabel.setVisibility(View.GONE);
            firstTabButton.setBackgroundResource(R.drawable.ic_superimpose);
            secondTabButton.setBackgroundResource(R.drawable.ic_texture);
            thirdTabButton.setBackgroundResource(R.drawable.ic_color);
            firstTabLabel.setTextColor(getResources().getColor(R.color.gray));
            secondTabLabel.setTextColor(getResources().getColor(R.color.gray));
            thirdTabLabel.setTextColor(getResources().getColor(R.color.gray));
            hideSliderPanel();
            showOptionsPanel();
        } else if (i == R.id.ib_add_text_2 || i == R.id.iv_add_text || i == R.id.tv_add_text) {
            // Controls and borders are cleared before TextActivity opens, so nothing stays
            // selected behind it.
            deleteButton.setVisibility(View.GONE);
            flipButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
            sliderPanel.setVisibility(View.GONE);
            hideBorders();
            Intent intent = new Intent(AddBackgroundActivity.this,
                    TextActivity.class);
            Bundle bundle = new Bundle();
            // Start position of a new text box: each canvas midpoint minus dpToPx(this, 100), with
            // a square of dpToPx(this, 200) per side. If these give 300 and 600, a 1080 by 1500
            // canvas yields X 240 and Y 450, a 600-pixel box centered on the canvas.
            bundle.putInt("X", (canvasLayout.getWidth() / 2) - ImageLoadUtils.dpToPx(this, 100));
            bundle.putInt("Y", (canvasLayout.getHeight() / 2) - ImageLoadUtils.dpToPx(this, 100));

            bundle.putInt("wi", ImageLoadUtils.dpToPx(this, 200));
            bundle.putInt("he", ImageLoadUtils.dpToPx(this, 200));

            // Defaults for a blank text. onActivityResult reads these same keys, and
            // editSelectedText sends them filled from an existing text view.
            bundle.putString("text", "");
            bundle.putString("fontName", "");
            bundle.putInt("tColor", Color.WHITE);
            bundle.putInt("tAlpha", 100);

            bundle.putInt("shadowColor", Color.BLACK);
            bundle.putInt("shadowProg", 5);
            bundle.putInt("bgDrawable", 0);
            bundle.putInt("bgColor", 0);
            bundle.putInt("bgAlpha", 0);
            bundle.putFloat("rotation", 0);
            intent.putExtras(bundle);
            startActivityForResult(intent, textRequestCode);
        } else if (i == R.id.iv_superimpose || i == R.id.ll_superimpose) {
            // Same steps as the other tabs, with index 0. emptyLabel is shown only here, when the
            // photo adapter has no items.
            if (optionsPanel.getVisibility() == View.VISIBLE && currentTab == 0)
                return;
            currentTab = 0;
            highlightTab(R.id.ll_superimpose);
            superimposeList.setVisibility(View.VISIBLE);
            textureList.setVisibility(View.GONE);
            colorList.setVisibility(View.GONE);


            if (photoAdapter.getItemCount() == 0) {
                emptyLabel.setVisibility(View.VISIBLE);
            } else {
                emptyLabel.setVisibility(View.GONE);
            }
            firstTabButton.setBackgroundResource(R.drawable.ic_superimpose);
            secondTabButton.setBackgroundResource(R.drawable.ic_texture);
            thirdTabButton.setBackgroundResource(R.drawable.ic_color);
            firstTabLabel.setTextColor(getResources().getColor(R.color.gray));
            secondTabLabel.setTextColor(getResources().getColor(R.color.gray));
            thirdTabLabel.setTextColor(getResources().getColor(R.color.gray));
            hideSliderPanel();
            showOptionsPanel();
        }
    }

    /**
     * The panel is made visible before its slide-in so the animation is drawn. The toggle turns to
     * an absolute rotation of -360 over 500 ms, and hideOptionsPanel turns it to 180, so the icon
     * alternates between the two angles.
     */
    private void showOptionsPanel() {
        optionsPanel.setVisibility(View.VISIBLE);
        optionsPanel.startAnimation(slideInAnimation);

        toggleButton.startAnimation(slideInAnimation);
        toggleButton.animate().setDuration(500).rotation(-360).start();
    }

    /**
     * The panel stays visible during the fade; the end of the fade goes to
     * HideOptionsAnimationListener, which is attached before the animation starts.
     */
    private void hideOptionsPanel() {
        fadeOutAnimation
                .setAnimationListener(new HideOptionsAnimationListener(this));

        optionsPanel.startAnimation(fadeOutAnimation);
        toggleButton.startAnimation(fadeOutAnimation);
        toggleButton.animate().setDuration(500).rotation(180).start();
    }

    /**
     * Does nothing unless the slider panel is visible, so tab switches and touches can call it
     * freely. Here the panel only starts fading; the end of the fade goes to
     * HideSliderAnimationListener.
     */
    public final void hideSliderPanel() {
        if (sliderPanel.getVisibility() == View.VISIBLE) {
            sliderPanel.startAnimation(fadeOutAnimation);
            fadeOutAnimation
                    .setAnimationListener(new HideSliderAnimationListener(this));
        }
    }

    /**
     * Decodes on a new thread behind a non-cancelable progress dialog. The one-element array is
     * the only link between BitmapLoadRunnable, which gets the array, the uri and the dialog, and
     * BitmapDismissListener, which gets the same array when the dialog is dismissed.
     */
    public final void loadBitmapFromUri(final Uri uri) {
        ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
        progressDialog.setCancelable(false);
        final Bitmap[] bitmapBuffer = { null };
        new Thread(new BitmapLoadRunnable(this, bitmapBuffer, uri, progressDialog)).start();
        progressDialog.setOnDismissListener((new BitmapDismissListener(this, bitmapBuffer)));
    }

    /**
     * Compares each tab view's id with viewId; the match gets the pressed background and the
     * others the plain one, so exactly one tab is marked when viewId belongs to tabViews.
     */
    private void highlightTab(int viewId) {
        for (int i = 0; i < tabViews.length; i++)
            if (tabViews[i].getId() == viewId) {
                tabViews[i].setBackgroundResource(
                        R.drawable.efect_ic_color_press);
            } else {
                tabViews[i].setBackgroundResource(R.drawable.efect);
            }
    }

    /**
     * Decodes a drawable, fits it within screenWidth by maxHeight, and sizes the container to the
     * bitmap, centered. When resizeBitmap returns null, nothing on screen changes and imageReady
     * keeps its value.
     */
    public final void loadBackgroundResource(int resId, boolean overrideMode) {
        try {
            workingBitmap = BitmapFactory.decodeResource(getResources(),
                    resId);

            workingBitmap = ImageLoadUtils.resizeBitmap(
                    workingBitmap, screenWidth, maxHeight);

            if (workingBitmap != null) {
                canvasImage.setImageBitmap(workingBitmap);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        workingBitmap.getWidth(),
                        workingBitmap.getHeight());
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                        RelativeLayout.TRUE);
                imageContainer.setLayoutParams(layoutParams);
                imageContainer.setBackgroundColor(Color.TRANSPARENT);

                if (overrideMode) {
                    imageReady = true;
                } else if (preferTexture) {
                    imageReady = true;
                }
            }
        } catch (NullPointerException e) {
            // A NullPointerException from decoding or resizing switches to a random color
            // background that fills the parent, with the image cleared and selectedColor set to
            // that color.
            e.printStackTrace();

            // fall back to a random palette color
            int color = Color.parseColor(
                    paletteHexes[1 + (int) (Math.random() * 29)]);
            imageContainer.setBackgroundColor(color);
            selectedColor = color;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            imageContainer.setLayoutParams(layoutParams);
            canvasImage.setImageBitmap(null);
            imageReady = true;
        } catch (OutOfMemoryError e) {
            // Running out of memory takes the same color fallback as the null case.
            e.printStackTrace();

            // Math.random() * 29 lies in [0, 29) and truncates to 0..28; adding 1 gives 1..29. For
            // example, a draw of 0.5 gives 14, then index 15, "#00ff00".
            int color = Color.parseColor(
                    paletteHexes[1 + (int) (Math.random() * 29)]);
            imageContainer.setBackgroundColor(color);
            selectedColor = color;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            imageContainer.setLayoutParams(layoutParams);
            canvasImage.setImageBitmap(null);
            imageReady = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Any result but RESULT_OK only clears the text-editing flag.
        if (resultCode == RESULT_OK) {
            // The three request-code checks are separate ifs, but the codes differ, so at most one
            // branch runs.
            if (requestCode == 9072) {
                try {

                    // The decode target is the larger of the two bounds: with screenWidth 1080 and
                    // maxHeight 1605 it is 1605.
                    workingBitmap = ImageLoadUtils.decodeUri(
                            data.getData(), this,
                            screenWidth > maxHeight ? screenWidth
                                    : maxHeight);
                    if (workingBitmap != null) {

                        // The image is resized when it is wider than screenWidth, taller than
                        // maxHeight, or smaller in both. On a 1080 by 1605 area, 1080 by 800 is
                        // kept as it is, while 900 by 800 and 1200 by 800 are resized.
                        if (workingBitmap.getWidth() > screenWidth
                                || workingBitmap.getHeight() > maxHeight
                                || (workingBitmap.getWidth() < screenWidth && workingBitmap
                                .getHeight() < maxHeight)) {
                            workingBitmap = ImageLoadUtils
                                    .resizeBitmap(workingBitmap,
                                            screenWidth,
                                            maxHeight);
                        }
                        canvasImage.setImageBitmap(workingBitmap);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                workingBitmap.getWidth(),
                                workingBitmap.getHeight());
                        layoutParams.addRule(
                                RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        imageContainer.setLayoutParams(layoutParams);
                        imageContainer.setBackgroundColor(Color.TRANSPARENT);
                        imageReady = true;
                    } else {
                        // A null decode is thrown so that it ends in the same toast as a failed
                        // decode.
                        throw new Exception();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.selectedImageisnotvalid),
                            Toast.LENGTH_SHORT).show();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();

                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.selectedImageisnotvalid),
                            Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == 9062) {
                try {
                    // Reads the photo from cameraFile, which onCreate restores if the activity was
                    // recreated while the camera was open.
                    cameraUri = Uri.fromFile(cameraFile);

                    workingBitmap = ImageLoadUtils.decodeUri(
                            cameraUri, this,
                            screenWidth > maxHeight ? screenWidth
                                    : maxHeight);
                    if (workingBitmap != null) {
                        if (workingBitmap.getWidth() > screenWidth
                                || workingBitmap.getHeight() > maxHeight
                                || (workingBitmap.getWidth() < screenWidth && workingBitmap
                                .getHeight() < maxHeight)) {
                            workingBitmap = ImageLoadUtils
                                    .resizeBitmap(workingBitmap,
                                            screenWidth,
                                            maxHeight);
                        }
                        canvasImage.setImageBitmap(workingBitmap);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                workingBitmap.getWidth(),
                                workingBitmap.getHeight());
                        layoutParams.addRule(
                                RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        imageContainer.setLayoutParams(layoutParams);
                        imageContainer.setBackgroundColor(Color.TRANSPARENT);
                        // Apart from the source, the only difference from the gallery branch is
                        // this explicit invalidate.
                        imageContainer.invalidate();
                        imageReady = true;
                    } else {
                        throw new Exception();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.selectedImageisnotvalid),
                            Toast.LENGTH_SHORT).show();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();

                    Toast.makeText(
                            this,
                            getResources().getString(
                                    R.string.selectedImageisnotvalid),
                            Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == textRequestCode) {
                // Each key falls back to its own default when absent. bgDrawable is read as a
                // String, like the value editSelectedText sends.
                Bundle extras = data.getExtras();
                TextInfo properties = new TextInfo();

                properties.posX = extras.getInt("X", 0);
                properties.posY = extras.getInt("Y", 0);

                properties.width = extras.getInt("wi", ImageLoadUtils.dpToPx(this, 200));
                properties.height = extras.getInt("he", ImageLoadUtils.dpToPx(this, 200));

                properties.text = extras.getString("text", "");
                properties.fontName = extras.getString("fontName", "");
                properties.textColor = extras.getInt("tColor", Color.parseColor("#4149b6"));
                properties.textAlpha = extras.getInt("tAlpha", 100);
                properties.shadowColor = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
                properties.shadowProg = extras.getInt("shadowProg", 5);
                properties.bgColor = extras.getInt("bgColor", 0);
                properties.bgDrawable = extras.getString("bgDrawable", "0");
                properties.bgAlpha = extras.getInt("bgAlpha", 255);
                properties.rotation = extras.getFloat("rotation", 0);

                // Editing updates the last child, the text view that editSelectedText read from. A
                // new text is added last instead and so becomes the top-most child.
                if (editingText) {
                    AutofitTextRel currentText = (AutofitTextRel) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1);
                    currentText.setTextInfo(properties);
                    editingText = false;
                } else {
                    AutofitTextRel autofitTextRel = new AutofitTextRel(this);
                    canvasLayout.addView(autofitTextRel);
                    autofitTextRel.setTextInfo(properties);

                    // New text views get rotation, this activity as their callback and the shared
                    // gestureDetector; their edit requests come back through textCallback.
                    MultiTouchListener touchListener = new MultiTouchListener();
                    touchListener.isRotateEnabled = true;
                    touchListener.callback = this;
                    touchListener.gestureDetector = gestureDetector;
                    autofitTextRel.setOnTouchListener(touchListener);

                    autofitTextRel.textCallback = this;
                }
            }

        } else {
            if (requestCode == textRequestCode) {
                editingText = false;
            }
        }
        // The superclass is called after this handling, for every request and result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only AutofitTextRel and ResizableStickerView children have their border turned off; other
     * children are left as they are.
     */
    public final void hideBorders() {
        int childCount = canvasLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = canvasLayout.getChildAt(i);
            if (view instanceof AutofitTextRel) {
                ((AutofitTextRel) view).setBorderVisibility(false);
            }
            if (view instanceof ResizableStickerView) {
                ((ResizableStickerView) view).setBorderVisibility(false);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore in onCreate so the capture file survives recreation.
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    public void onDestroy() {
        // Each bitmap is recycled and cleared only when present; sharedBitmap is static, so this
        // also clears it for any other user of the field.
        if (sharedBitmap != null) {
            sharedBitmap.recycle();
            sharedBitmap = null;
        }
        if (workingBitmap != null) {
            workingBitmap.recycle();
            workingBitmap = null;
        }
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
        if (pendingBitmap != null) {
            pendingBitmap.recycle();
            pendingBitmap = null;
        }
        // The camera capture file is removed when the activity finishes, not when it is only
        // recreated.
        if (cameraFile != null && isFinishing()) {
            if (cameraFile.exists()) {
                cameraFile.delete();
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onViewSelected(View selectedWidget) {
        // bringToFront moves the widget to the end of canvasLayout's children, which delete and
        // text editing rely on.
        hideBorders();
        selectedWidget.bringToFront();
        if (selectedWidget instanceof AutofitTextRel) {
            // Selecting a text hides the sticker controls but leaves selectedView unchanged.
            deleteButton.setVisibility(View.GONE);
            flipButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
            hideSliderPanel();
        } else {
            // Controls and bars are reloaded only when a different sticker is chosen or the slider
            // is hidden; selecting the same sticker again while the slider is open changes
            // nothing.
            if (selectedView != selectedWidget || sliderPanel.getVisibility() != View.VISIBLE) {
                deleteButton.setVisibility(View.VISIBLE);
                flipButton.setVisibility(View.VISIBLE);
                copyButton.setVisibility(View.VISIBLE);

                // The listeners are removed before setProgress because selectedView still holds
                // the previous sticker. With them attached, onProgressChanged would write the new
                // sticker's values into the old one.
                contrastSeekBar.setOnSeekBarChangeListener(null);
                opacitySeekBar.setOnSeekBarChangeListener(null);
                brightnessSeekBar.setOnSeekBarChangeListener(null);
                saturationSeekBar.setOnSeekBarChangeListener(null);

                FilterImageview fiv = (FilterImageview) selectedWidget;
                opacitySeekBar.setProgress(fiv.opacityVal);
                contrastSeekBar
                        .setProgress(fiv.coSeekVal);
                brightnessSeekBar
                        .setProgress(fiv.brSeekVal);
                saturationSeekBar
                        .setProgress(fiv.saSeekVal);

                contrastSeekBar
                        .setOnSeekBarChangeListener(this);
                opacitySeekBar.setOnSeekBarChangeListener(this);
                brightnessSeekBar
                        .setOnSeekBarChangeListener(this);
                saturationSeekBar.setOnSeekBarChangeListener(this);

                sliderPanel.setVisibility(View.VISIBLE);
                sliderPanel.startAnimation(slideInAnimation);
                deleteButton.startAnimation(zoomInAnimation);
                flipButton.startAnimation(zoomInAnimation);
                copyButton.startAnimation(zoomInAnimation);
                // selectedView changes only after the bars hold this sticker's values and the
                // listeners are back.
                selectedView = selectedWidget;
                sliderPanel.setVisibility(View.VISIBLE);
                sliderPanel.startAnimation(slideInAnimation);
            }

            // Closing the options panel keeps it from showing together with the slider.
            if (optionsPanel.getVisibility() == View.VISIBLE) {
                hideOptionsPanel();
            }
        }
        // Cleared so the next touch on any widget counts as a new one in onViewTouched.
        pendingView = null;
    }

    @Override
    public final void onViewTouched(View touchedWidget) {
        // Borders are cleared only on the first touch of a different widget, while the sticker
        // controls and slider are hidden on every touch.
        if (touchedWidget != pendingView) {
            hideBorders();
            pendingView = touchedWidget;
        }
        deleteButton.setVisibility(View.GONE);
        flipButton.setVisibility(View.GONE);
        copyButton.setVisibility(View.GONE);

        hideSliderPanel();
    }

    @Override
    public final void editSelectedText() {
        // Reads the last child of canvasLayout, which onViewSelected's bringToFront makes the
        // selected text. editingText is set first so the result updates that view. Any exception,
        // such as a ClassCastException when the last child is not an AutofitTextRel, is only
        // printed and TextActivity does not start.
        try {
            editingText = true;
            AutofitTextRel currentText = (AutofitTextRel) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1);
            TextInfo properties = currentText.getTextInfo();

            Intent intent = new Intent(AddBackgroundActivity.this, TextActivity.class);
            Bundle bundle = new Bundle();

            // The bundle carries ints, so any fraction of the position is dropped: 12.7 becomes
            // 12.
            bundle.putInt("X", (int) properties.posX);
            bundle.putInt("Y", (int) properties.posY);

            bundle.putInt("wi", properties.width);
            bundle.putInt("he", properties.height);

            bundle.putString("text", properties.text);
            bundle.putString("fontName", properties.fontName);

            bundle.putInt("tColor", properties.textColor);
            bundle.putInt("tAlpha", properties.textAlpha);

            bundle.putInt("shadowColor", properties.shadowColor);
            bundle.putInt("shadowProg", properties.shadowProg);

            // These keys and types match what onActivityResult reads, so the text makes a full
            // round trip.
            bundle.putString("bgDrawable", properties.bgDrawable);
            bundle.putInt("bgColor", properties.bgColor);
            bundle.putInt("bgAlpha", properties.bgAlpha);

            bundle.putFloat("rotation", properties.rotation);
            intent.putExtras(bundle);
            startActivityForResult(intent, textRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExitDialog() {
        // The dialog is shown before its children are looked up and the banner is moved into
        // rl_fb_ad.
        final Dialog exitDialog = new Dialog(AddBackgroundActivity.this);
        // The no-title feature must be requested before setContentView.
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        exitDialog.setCancelable(true);
        exitDialog.show();
        RelativeLayout adContainer = exitDialog
                .findViewById(R.id.rl_fb_ad);
        setAdContainer(adContainer, bannerAd);
        // Both listeners get the dialog itself, along with this activity.
        exitDialog.findViewById(R.id.ll_exit).setOnClickListener(new ExitClickListener(this, exitDialog));
        exitDialog.findViewById(R.id.ll_rate_exit).setOnClickListener(new RateClickListener(this, exitDialog));
    }

    /**
     * Returns at once if the banner is already in viewGroup. Otherwise it clears the banner's
     * current parent first, since a view can have only one parent, then shows viewGroup and adds
     * the banner as its only child. A null ad hides the container, and any exception is ignored.
     */
    private static void setAdContainer(ViewGroup viewGroup, AdView ad) {
        try {
            if (ad != null) {
                if (ad.getParent() != null) {
                    if (ad.getParent() == viewGroup) {
                        return;
                    }
                    ((ViewGroup) ad.getParent()).removeAllViews();
                }
                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.removeAllViews();
                viewGroup.addView(ad);
                return;
            }
            viewGroup.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

}
