/*
 * Shows a live camera feed, or a chosen still picture, through a GPU filter chain, and lets the
 * user switch among twenty glitch filters, tune one of them with a seek bar, capture JPEG frames
 * and record MP4 files into an app folder on external storage. onResume enables the orientation
 * listener and calls openCamera, which works out previewSize and asks CameraManager to open the
 * device; cameraStateCallback.onOpened then builds the static filterPipeline and binds it to
 * renderView. In image mode that pipeline starts from backgroundBitmap and a watermark, and in
 * camera mode from the opened CameraDevice. Every filter, record, capture and done button works
 * through filterPipeline, which stays null until the first onOpened, so those buttons depend on
 * the camera having opened. onPause releases the camera through closeCamera, and state is shared
 * through static fields and the AppSettings flags isImageMode, isRecording and selectedBitmap.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ezandroid.ezfilter.EZFilter;
import cn.ezandroid.ezfilter.b.h;
import cn.ezandroid.ezfilter.environment.SurfaceFitView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.config.AdConfig;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.config.AppSettings;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.ChromaticFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.DistortFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.BlockFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.JitterFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.WatermarkFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.MirrorFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.LineFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.ZoomFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.SparkleFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.TintFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.BlurFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.RippleFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.PosterizeFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.EdgeFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.BaseFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.ColorShiftFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.ScanlineFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.PixelSortFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.WaveFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.SliceFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.StaticFilter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.FlickerFilter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * Camera2 classes such as CameraManager and CameraDevice exist only from API 21. The two ad
 * listener interfaces are implemented with empty bodies.
 */
@TargetApi(21)
public class GlitchCamera extends Activity
        implements AdListener, InterstitialAdListener {
    /**
     * Set again on each onOpened to the new timestamped output file, so it always names the file
     * of the most recent camera open.
     */
    public static File outputFile;
    /**
     * Chosen by openCamera before the device is opened and read by onOpened to size the camera
     * input. Because the field is static, a failed lookup leaves the value from an earlier screen
     * in place.
     */
    public static Size previewSize;
    /**
     * Built in onOpened and, in image mode, rebuilt by applyFilter. Its g(), h(), i() and a()
     * calls drive recording and capture from the button handlers.
     */
    public static h filterPipeline;
    /**
     * Screen height in pixels minus 200, taken from DisplayMetrics in onCreate. In image mode it
     * may be replaced by the screen width.
     */
    public static int previewHeight;
    /**
     * Screen width in pixels. It sets the size of the square backgroundBitmap and the maximum of
     * the seek bar.
     */
    public static int previewWidth;
    /**
     * Feeds deviceRotation while the screen is resumed, and is disabled again in onPause.
     */
    private OrientationListener
            orientationListener;
    /**
     * Replaced with a new instance on each loadAds call, which runs from every onResume. showAds
     * falls back to it.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Passed to a() and dropped both before a new one is made in loadAds and in onDestroy.
     */
    private InterstitialAd facebookInterstitial;
    /**
     * Either this filter strip or seekBarContainer is visible at any one time. The filter and
     * glitch_effect buttons swap them.
     */
    HorizontalScrollView filterScroll;
    LinearLayout seekBarContainer;
    /**
     * Holds the file from the latest createVideoFile call. stopRecording asks the media scanner to
     * index this path.
     */
    File videoFile;
    TextView doneText;
    ProgressBar loadingBar;
    AdView adView;
    LinearLayout adContainer;
    /**
     * Selects which filter class onProgressChanged sends the seek bar value to. Each of the twenty
     * filter buttons sets it to its own number, 0 to 19, and it starts at 0 to match
     * currentFilter.
     */
    int filterIndex = 0;

    /**
     * Obtained from the system camera service in onCreate, before onResume first uses it.
     */
    private CameraManager cameraManager;
    /**
     * Non-null only between onOpened and closeCamera.
     */
    private CameraDevice cameraDevice;
    /**
     * Bound to the main looper, so camera state callbacks and the delayed save step run on the UI
     * thread. onDestroy clears all of its pending messages.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The last snapped device angle, one of 0, 90, 180 or 270, kept by smoothRotation through the
     * orientation listener.
     */
    private int deviceRotation;
    /**
     * Passed to CameraManager as the string form of this number. It starts at 1 and is cycled by
     * switchCamera.
     */
    private int cameraId = 1;
    /**
     * Set by closeCamera when the pipeline reported a running recording. onOpened reads it once
     * and clears it.
     */
    private boolean recordOnReopen;
    /**
     * Its callbacks arrive on mainHandler because openCamera passes that handler.
     */
    private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {//摄像头状态回调
        @Override
        public void onDisconnected(CameraDevice device) {
            // Closes the device stored in the field, which after onOpened is the same device that
            // was disconnected.
            if (cameraDevice != null) {//当摄像头断开连接时用于释放摄像头的资源
                cameraDevice.close();
            }
        }

        @Override
        public void onError(CameraDevice device, int error) {//当摄像头遇到一些错误时调用该方法
            // Closes the device given by the callback, which may not have reached the field yet,
            // and reports the failure with a short toast.
            device.close();
            Toast.makeText(GlitchCamera.this, "Error", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onOpened(CameraDevice device) {//当摄像头被打开时的方法

            cameraDevice = device;
            // Each open, whether from onResume, switchCamera or a reopen, makes a fresh
            // timestamped file. It also creates the app folder that saveBitmap writes into.
            String file = createVideoFile().toString();
            outputFile = new File(file);
            // In image mode the chain starts from backgroundBitmap with a WatermarkFilter placed
            // ahead of currentFilter. In camera mode it starts from the device at previewSize with
            // no watermark. The last flag passed along with the file is false in the image branch
            // and true in the camera branch. Both chains end bound to renderView.
            GlitchCamera.filterPipeline = AppSettings.isImageMode
                    .booleanValue() ? EZFilter.a(backgroundBitmap)
                    .b(new WatermarkFilter(GlitchCamera.this, R.drawable.langman))
                    .b(GlitchCamera.this.currentFilter).b(file, true, false).c(renderView) : EZFilter.a(cameraDevice, previewSize).b(GlitchCamera.this.currentFilter).b(file, true, true).c(renderView);
            // A recording that closeCamera ended goes on into this new file.
            if (recordOnReopen) {
                // Cleared before startRecording so that a later open does not restart recording
                // unless closeCamera sets the flag again.
                recordOnReopen = false;
                startRecording();
            }
        }
    };
    /**
     * Created in onCreate only in image mode, as a previewWidth-square copy of
     * AppSettings.selectedBitmap.
     */
    Bitmap backgroundBitmap;
    private SurfaceFitView renderView;
    private ImageView previewImage;
    private ImageView recordButton;
    /**
     * One field per filter class, all made in onCreate. currentFilter is the one most recently
     * handed to the pipeline and starts as glitchFilter0.
     */
    private cn.ezandroid.ezfilter.b.d glitchFilterBase, glitchFilter11, glitchFilter12, glitchFilter13, glitchFilter15, glitchFilter16, glitchFilter14, glitchFilter17, glitchFilter18, glitchFilter19;
    private cn.ezandroid.ezfilter.b.d glitchFilter1, glitchFilter4, glitchFilter6, glitchFilter9;
    private cn.ezandroid.ezfilter.b.d glitchFilter2, glitchFilter5, glitchFilter7, glitchFilter10;
    private cn.ezandroid.ezfilter.b.d glitchFilter3, glitchFilter8, glitchFilter0, currentFilter;

    /**
     * Applies hysteresis to the raw sensor angle. The rotation changes only when the sensor has
     * moved at least 50 degrees, measured the short way around the circle, from the current
     * snapped value. An unknown current value always snaps. For example, with current 0, a sensor
     * reading of 40 stays at 0, 60 snaps to 90, and 320 stays at 0 because the distance is 40.
     */
    private int smoothRotation(int sensor, int current) {
        boolean update;

        if (current == OrientationEventListener.ORIENTATION_UNKNOWN) {
            update = true;
        } else {
            // The circular distance takes the smaller of the two arcs. For sensor 350 and current
            // 0, the raw difference is 350 but the distance used is 10.
            int difference = Math.abs(sensor - current);
            int smoothness = 50;
            update = Math.min(difference, 360 - difference) >= smoothness;
        }

        if (update) {
            // Rounds to the nearest quarter turn with integer division. For example, 130 gives 175
            // / 90 * 90 = 90, and 340 gives 385 / 90 * 90 = 360, which the modulo folds to 0.
            int snappedAngle = (sensor + 45) / 90 * 90;

            return snappedAngle % 360;
        }

        return current;
    }

    /**
     * Orders sizes by pixel area. The products are taken in long so that large sizes cannot
     * overflow int, and signum turns the difference into -1, 0 or 1. For example, 1920x1080
     * against 1280x720 gives 2073600 - 921600, which is positive, so the result is 1.
     */
    class SizeComparator
            implements Comparator {
        public int compareByArea(Size first, Size second) {
            return Long.signum((long) first.getWidth() * first.getHeight() - (long) second
                    .getWidth() * second.getHeight());
        }

        @Override
        public int compare(Object first, Object second) {
            return compareByArea((Size) first, (Size) second);
        }
    }

    /**
     * Keeps only the sizes within the maximum bounds that have the same aspect as ratio. Among
     * those, the smallest size that covers the target in both dimensions wins. If none covers it,
     * the largest smaller size wins. For example, with ratio 4000x3000, target 1280x720 and
     * maximum 1920x1080, both 1280x960 and 1440x1080 qualify, and 1280x960 wins on area.
     */
    private Size chooseOptimalSize(Size[] sizes, int width, int height, int maximalWidth, int maximalHeight, Size ratio) {
        List bigEnough = new ArrayList();
        List notBigEnough = new ArrayList();

        int w = ratio.getWidth();
        int h = ratio.getHeight();

        for (Size size : sizes) {
            // The aspect test uses integer arithmetic. With ratio 4000x3000, 1440x1080 passes
            // because 1440 * 3000 / 4000 = 1080, so a size must match exactly after truncation.
            if ((size.getWidth() <= maximalWidth) && (size.getHeight() <= maximalHeight) && (size.getHeight() == size
                    .getWidth() * h / w)) {
                if ((size.getWidth() >= width) && (size.getHeight() >= height)) {
                    bigEnough.add(size);
                } else {
                    notBigEnough.add(size);
                }
            }
        }
        if (bigEnough.size() > 0) {
            return (Size) Collections.min(bigEnough, new SizeComparator());
        }
        if (notBigEnough.size() > 0) {
            return (Size) Collections.max(notBigEnough, new SizeComparator());
        }
        // If no size matches the ratio and bounds, the first listed size is used whatever its
        // shape. An empty array makes this index throw ArrayIndexOutOfBoundsException.
        return sizes[0];
    }

    /**
     * Works in two stages. First it reads the camera's characteristics to pick previewSize; if
     * that fails, the error is only printed. Then it asks the manager to open the device, which
     * finishes asynchronously in cameraStateCallback. The permission lint is suppressed, so the
     * camera permission must already be granted when this runs.
     */
    @SuppressLint({"MissingPermission"})
    private void openCamera(int cameraId) {
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics("" + cameraId);
            StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // The largest JPEG output size supplies only the aspect ratio that preview sizes must
            // match.
            Size largestSize = (Size) Collections.max(Arrays.asList(streamConfigurationMap.getOutputSizes(ImageFormat.JPEG)), new SizeComparator());

            int displayRotation = getWindowManager().getDefaultDisplay().getRotation();
            // Clockwise angle of the sensor relative to the device's natural orientation: 0, 90,
            // 180 or 270.
            int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();

            boolean swappedDimensions = false;

            // ROTATION_0 and ROTATION_180 are the natural orientation and its reverse; ROTATION_90
            // and ROTATION_270 are the quarter turns. Width and height are swapped when the sensor
            // is mounted a quarter turn away from the display, so that the limits are compared in
            // sensor terms.
            switch (displayRotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    if ((sensorOrientation == 90) || (sensorOrientation == 270)) {
                        swappedDimensions = true;
                    }
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    if ((sensorOrientation == 0) || (sensorOrientation == 180)) {
                        swappedDimensions = true;
                    }
                    break;
            }

            Point displaySize = new Point();
            getWindowManager().getDefaultDisplay().getSize(displaySize);
            int targetWidth = 720;
            int targetHeight = 1280;
            // The default display size is the upper limit for the preview. For example, on a
            // 1080x2280 display with the dimensions swapped, the limit becomes 2280x1080, and the
            // cap below then reduces it to 1920x1080.
            int maxPreviewWidth = displaySize.x;
            int maxPreviewHeight = displaySize.y;

            if (swappedDimensions) {
                maxPreviewWidth = displaySize.y;
                maxPreviewHeight = displaySize.x;
            } else {
                targetWidth = 1280;
                targetHeight = 720;
            }

            // Preview sizes are capped at 1920x1080 whatever the display size.
            int maxAllowedWidth = 1920;
            int maxAllowedHeight = 1080;

            if (maxPreviewWidth > maxAllowedWidth) {
                maxPreviewWidth = maxAllowedWidth;
            }
            if (maxPreviewHeight > maxAllowedHeight) {
                maxPreviewHeight = maxAllowedHeight;
            }
            // Preview candidates are the sizes the camera can stream to a SurfaceTexture.
            previewSize = chooseOptimalSize(streamConfigurationMap.getOutputSizes(SurfaceTexture.class), targetWidth, targetHeight, maxPreviewWidth, maxPreviewHeight, largestSize);
        } catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
        try {
            // The "" + cameraId form turns the int into the string id that CameraManager expects.
            cameraManager.openCamera("" + cameraId, cameraStateCallback, mainHandler);//打开摄像头
        } catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and writes the bytes to a new file
     * named with the current milliseconds. I/O errors are only printed, so a failed save leaves no
     * visible sign apart from a possibly empty file. Both streams are closed in finally even when
     * writing fails. The folder itself is made by createVideoFile, which onOpened calls before the
     * pipeline that delivers captures exists.
     */
    private void saveBitmap(Bitmap bmp) {
        FileOutputStream outStream = null;
        ByteArrayOutputStream bos = null;
        String file_path = Environment.getExternalStorageDirectory() +
                "/" +
                getResources().getString(R.string.app_folder_name);

        File file = new File(file_path + "/"
                + "glitchImg" + System.currentTimeMillis() + ".jpg");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            outStream = new FileOutputStream(file);
            outStream.write(bos.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Called by the record button and by onOpened when a recording carries over from closeCamera.
     */
    private void startRecording() {
        filterPipeline.h();
    }

    /**
     * Shows a progress dialog that cannot be cancelled, calls i() on the pipeline and clears
     * AppSettings.isRecording. It then asks the media scanner to index videoFile, once with a
     * listener that logs the scanned path and once without one. After the delay it returns to
     * MainActivity.
     */
    private void stopRecording() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Saving Video...");
        dialog.setCancelable(false);
        dialog.show();
        filterPipeline.i();
        AppSettings.isRecording = false;

        MediaScannerConnection.scanFile(this, new String[]{this.videoFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.e("TAG", "Scanned " + path);
            }
        });
        MediaScannerConnection.scanFile(this, new String[]{this.videoFile.getAbsolutePath()}, null, null);
        // The 5000 ms wait gives the save time to finish before this screen is finished and the
        // main screen opens. onDestroy drops it when the screen has already gone (Done).
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Toast.makeText(GlitchCamera.this, "Glitch Video Saved... Check Out in My Work.", Toast.LENGTH_SHORT)
                        .show();
                // NEW_TASK together with CLEAR_TOP brings up MainActivity and clears the
                // activities above it. The interstitial is shown before this screen finishes.
                Intent in = new Intent(GlitchCamera.this, MainActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                GlitchCamera.this.startActivity(in);
                GlitchCamera.this.showAds();
                GlitchCamera.this.finish();
            }
        }, 5000);
    }


    /**
     * Cycles through the cameras by count. With two cameras, id 1 becomes (1 + 1) % 2 = 0, and 0
     * becomes 1. The number is then used as the camera's string id, so this relies on the ids
     * being "0" to "n-1". previewSize is worked out again for the new camera.
     */
    private void switchCamera() {
        try {
            cameraId = ((cameraId + 1) % cameraManager.getCameraIdList().length);
            closeCamera();
            openCamera(cameraId);
        } catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
    }


    private void closeCamera() {
        // A running recording is ended before its camera closes, so that its file is complete.
        recordOnReopen = filterPipeline != null && filterPipeline.g();
        if (recordOnReopen) {
            filterPipeline.i();
        }
        if (cameraDevice != null) {
            cameraDevice.close();
        }
        // Clearing the field lets a later closeCamera, such as one from onPause after a switch,
        // skip closing the same device twice.
        cameraDevice = null;
    }

    /**
     * All of these ad listener callbacks are empty, so ad events, errors included, change nothing
     * on this screen.
     */
    @Override
    public void a(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void b(Ad ad) {

    }


    @Override
    public void c(Ad ad) {

    }

    @Override
    public void d(Ad ad) {

    }

    @Override
    public void e(Ad ad) {

    }

    /**
     * The base call finishes this activity. The intent then opens MainActivity with CLEAR_TOP and
     * CLEAR_TASK. The on-screen back button comes through here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Inflates the layout, sizes the preview, makes every filter and wires all buttons. No
     * pipeline is built here: that waits for onResume to open the camera and for onOpened to run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glitch);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        previewHeight = outMetrics.heightPixels - 200;
        previewWidth = outMetrics.widthPixels;

        adContainer = findViewById(R.id.last);
        adContainer.setOrientation(LinearLayout.VERTICAL);

        if (AppSettings.isImageMode) {
            findViewById(R.id.llswcam).setVisibility(View.GONE);
            // The selected picture is stretched into a previewWidth square without keeping its
            // aspect. The false flag turns off bilinear filtering during scaling.
            backgroundBitmap = Bitmap.createScaledBitmap(AppSettings.selectedBitmap, previewWidth, previewWidth, false);
            if (backgroundBitmap.getWidth() < backgroundBitmap.getHeight()) {
                previewHeight = outMetrics.heightPixels - 200;
            } else {
                previewHeight = outMetrics.widthPixels;
            }
            previewWidth = outMetrics.widthPixels;
        }
        this.renderView = findViewById(R.id.render_view);
        this.previewImage = findViewById(R.id.preview_image);
        this.recordButton = findViewById(R.id.record);
        doneText = findViewById(R.id.done);
        loadingBar = findViewById(R.id.loading);
        filterScroll = findViewById(R.id.hsll);
        seekBarContainer = findViewById(R.id.seekll);
        // Content is scaled to fill the view's width.
        this.renderView.setScaleType(cn.ezandroid.ezfilter.environment.b.a.FIT_WIDTH);
        this.renderView.setRenderMode(1);
        this.glitchFilterBase = new BaseFilter();
        this.glitchFilter1 = new ColorShiftFilter();
        this.glitchFilter0 = new EdgeFilter();
        this.glitchFilter2 = new WaveFilter();
        this.glitchFilter3 = new SliceFilter();
        this.glitchFilter5 = new PosterizeFilter();
        // currentFilter starts as the EdgeFilter, matching filterIndex 0.
        this.currentFilter = this.glitchFilter0;
        this.glitchFilter4 = new ChromaticFilter();
        this.glitchFilter6 = new ZoomFilter();
        this.glitchFilter9 = new DistortFilter();
        this.glitchFilter7 = new ScanlineFilter();
        this.glitchFilter8 = new PixelSortFilter();
        this.glitchFilter10 = new BlockFilter();
        this.glitchFilter11 = new StaticFilter();
        this.glitchFilter12 = new MirrorFilter();
        this.glitchFilter13 = new JitterFilter();
        this.glitchFilter15 = new FlickerFilter();
        this.glitchFilter16 = new RippleFilter();
        this.glitchFilter14 = new LineFilter();
        this.glitchFilter17 = new BlurFilter();
        this.glitchFilter18 = new TintFilter();
        this.glitchFilter19 = new SparkleFilter();
        this.orientationListener = new OrientationListener(this);
        this.cameraManager = ((CameraManager) getSystemService(Context.CAMERA_SERVICE));
        findViewById(R.id.switch_camera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.switchCamera();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.onBackPressed();
            }
        });
        // Ends a running recording in the same way as the record button, then opens MyCreation
        // with the extra callingactivity=maincall and finishes.
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (GlitchCamera.filterPipeline.g()) {
                    GlitchCamera.this.recordButton.setBackgroundResource(R.drawable.record_unpress);
                    GlitchCamera.this.stopRecording();
                }
                Intent intent = new Intent(GlitchCamera.this, MyCreation.class);
                intent.putExtra("callingactivity", "maincall");
                GlitchCamera.this.startActivity(intent);
                GlitchCamera.this.showAds();
                finish();
            }
        });
        // The range follows the screen width. For example, a 1080-pixel-wide screen gives a
        // maximum of 1080 and a start at 360. The listener is attached only after setProgress, so
        // the starting value is not sent to any filter.
        SeekBar seekbar = findViewById(R.id.seekBar);
        seekbar.setMax(previewWidth);
        seekbar.setProgress(previewWidth / 3);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {

            }


            public void onStartTrackingTouch(SeekBar seekBar) {

            }


            // Sends the same value as both arguments to the static setIntensity of the class that
            // matches filterIndex, not to the field instance. Indices 0 and 1 both go to
            // ColorShiftFilter, and index 15 has an empty branch, so it changes nothing.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                if ((GlitchCamera.this.filterIndex == 0) || (GlitchCamera.this.filterIndex == 1)) {
                    ColorShiftFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 2) {
                    WaveFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 3) {
                    SliceFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 4) {
                    ChromaticFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 5) {
                    PosterizeFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 6) {
                    ZoomFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 7) {
                    ScanlineFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 8) {
                    PixelSortFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 9) {
                    DistortFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 10) {
                    BlockFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 11) {
                    StaticFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 12) {
                    MirrorFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 13) {
                    JitterFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 14) {
                    LineFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 15) {
                } else if (GlitchCamera.this.filterIndex == 16) {
                    RippleFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 17) {
                    BlurFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 18) {
                    TintFilter.setIntensity(progress, progress);
                } else if (GlitchCamera.this.filterIndex == 19) {
                    SparkleFilter.setIntensity(progress, progress);
                }

            }
        });

        // Asks the pipeline for a frame through a() and a callback. The 2000 ms timer that hides
        // the preview thumbnail starts at the click, not when the bitmap arrives.
        findViewById(R.id.capture).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterPipeline.a(new cn.ezandroid.ezfilter.b.b.a.a_2() {

                    @Override
                    public void a(final Bitmap bitmap) {
                        // runOnUiThread makes the view updates and the save run on the main
                        // thread, whatever thread the callback arrives on.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                previewImage.setVisibility(View.VISIBLE);
                                previewImage.setImageBitmap(bitmap);
                                saveBitmap(bitmap);
                            }
                        });
                    }
                }, true);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        previewImage.setVisibility(View.GONE);

                    }
                }, 2000);

            }
        });
        // Each of the twenty filter buttons follows the same order. It records its index, hands
        // the outgoing currentFilter to the pipeline's b(), moves currentFilter to its own filter
        // and passes it to applyFilter. The outgoing filter must be handed over before
        // currentFilter is reassigned, or the reference would be lost.
        this.findViewById(R.id.change_filter).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 0;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter0;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        this.findViewById(R.id.change_filter1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 1;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter1;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 2;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter2;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 3;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter3;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 4;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter4;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter5).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 5;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter5;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter6).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 6;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter6;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter7).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 7;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter7;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter8).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 8;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter8;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter9).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 9;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter9;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter10).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 10;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter10;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter11).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 11;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter11;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter12).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 12;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter12;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter13).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 13;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter13;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter14).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 14;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter14;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter15).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 15;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter15;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter16).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 16;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter16;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter17).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 17;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter17;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter18).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 18;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter18;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        findViewById(R.id.change_filter19).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.filterIndex = 19;
                GlitchCamera.filterPipeline.b(GlitchCamera.this.currentFilter);
                GlitchCamera.this.currentFilter = GlitchCamera.this.glitchFilter19;
                GlitchCamera.this.applyFilter(GlitchCamera.this.currentFilter);
            }
        });
        // Highlights this tab and shows the seek bar in place of the filter strip. glitch_effect
        // below does the reverse, so one pane is visible at a time.
        this.findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.findViewById(R.id.filter).setBackgroundResource(R.drawable.speed_press);
                GlitchCamera.this.findViewById(R.id.glitch_effect).setBackgroundResource(R.drawable.effect_unpress);
                GlitchCamera.this.filterScroll.setVisibility(View.GONE);
                GlitchCamera.this.seekBarContainer.setVisibility(View.VISIBLE);
            }
        });
        this.findViewById(R.id.glitch_effect).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlitchCamera.this.findViewById(R.id.glitch_effect).setBackgroundResource(R.drawable.effect_press);
                GlitchCamera.this.findViewById(R.id.filter).setBackgroundResource(R.drawable.speed_unpress);
                GlitchCamera.this.filterScroll.setVisibility(View.VISIBLE);
                GlitchCamera.this.seekBarContainer.setVisibility(View.GONE);
            }
        });
        // Toggles on the pipeline's g() result. When it is true, the button goes back to its idle
        // drawable and stopRecording runs. Otherwise recording starts and the button shows the
        // stop drawable.
        this.recordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (GlitchCamera.filterPipeline.g()) {
                    GlitchCamera.this.recordButton.setBackgroundResource(R.drawable.record_unpress);
                    GlitchCamera.this.stopRecording();
                } else {
                    GlitchCamera.this.startRecording();
                    GlitchCamera.this.recordButton.setBackgroundResource(R.drawable.stop_press);
                }
            }
        });

    }

    /**
     * Creates the app folder on external storage if it is missing, ignoring the mkdirs result. It
     * then names a file glitchVid_ plus a timestamp to the second, so two calls within the same
     * second give the same path. The file is stored in videoFile as well as returned, so onOpened,
     * applyFilter and stopRecording all see the most recent one.
     */
    public File createVideoFile() {
        String dirPath =
                Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_folder_name);

        File newdir = new File(dirPath);
        if (!newdir.exists()) {
            newdir.mkdirs();
        }
        String dirPrefix = newdir.getPath() + File.separator;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        this.videoFile = new File(dirPrefix + "glitchVid_" + timeStamp + ".mp4");
        return this.videoFile;
    }

    /**
     * Adds a fresh banner to adContainer and loads it, then makes a new AdMob interstitial and
     * requests an ad when its b() and a() checks are both false. Any earlier Facebook interstitial
     * is passed to a() and dropped before a new one is made. The new one reports to this activity
     * and is loaded with video caching.
     */
    private void loadAds() {
        this.adView = new AdView(this);
        this.adView.setAdSize(AdSize.g);
        this.adView.setAdUnitId(AdConfig.ADMOB_BANNER_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        adContainer.addView(adView);
        this.adView.loadAd(adRequest);
        this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        this.adMobInterstitial.setAdUnitId(AdConfig.ADMOB_INTERSTITIAL_ID);
        if ((!this.adMobInterstitial.b()) && (!this.adMobInterstitial.a())) {
            AdRequest adRequestInterstitial = new AdRequest.Builder().build();
            this.adMobInterstitial.loadAd(adRequestInterstitial);
        }

        if (this.facebookInterstitial != null) {
            this.facebookInterstitial.a();
            this.facebookInterstitial = null;
        }
        this.facebookInterstitial = new InterstitialAd(this, AdConfig.FB_INTERSTITIAL_ID);


        this.facebookInterstitial.setAdListener(this);
        this.facebookInterstitial.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * The Facebook interstitial is tried first. The AdMob one is used only when the first is null
     * or its b() check is false, and only if its own a() check is true. If neither passes, nothing
     * is shown.
     */
    private void showAds() {
        if ((this.facebookInterstitial != null) && (this.facebookInterstitial.b())) {
            this.facebookInterstitial.c();
        } else if ((this.adMobInterstitial != null) && (this.adMobInterstitial.a())) {
            this.adMobInterstitial.c();
        }
    }

    /**
     * In image mode the pipeline is rebuilt from the bitmap with the watermark and the new filter,
     * which also makes a new output file on each call. In camera mode the filter is handed to the
     * existing pipeline.
     */
    public void applyFilter(cn.ezandroid.ezfilter.b.d filter) {
        if (AppSettings.isImageMode) {
            // In image mode createVideoFile also replaces videoFile, so the path stopRecording
            // scans is the one from the latest rebuild.
            filterPipeline = EZFilter.a(backgroundBitmap).b(new WatermarkFilter(GlitchCamera.this, R.drawable.langman)).b(filter).b(createVideoFile().toString(), true, false).c(renderView);
        } else {
            filterPipeline.a(filter);
        }
    }

    /**
     * Clearing every message on mainHandler also stops the delayed step in stopRecording, so it
     * cannot start MainActivity or call finish on a screen that is already gone. The ad objects
     * are passed to their release calls and nulled.
     */
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        if (this.adView != null) {
            this.adView.c();
            this.adView = null;
        }
        if (this.facebookInterstitial != null) {
            this.facebookInterstitial.a();
            this.facebookInterstitial = null;
        }
        super.onDestroy();
    }

    /**
     * Orientation updates stop and the camera is released while this screen is not in front. A
     * running recording is saved with it and goes on into a new file when the camera reopens.
     */
    protected void onPause() {
        super.onPause();
        this.orientationListener.disable();
        closeCamera();
    }

    /**
     * Opens the camera with the current cameraId, so a camera chosen with switchCamera is kept
     * across pauses. The old banner view and adView are removed before loadAds adds a new one, so
     * banners do not pile up in adContainer.
     */
    protected void onResume() {
        super.onResume();
        this.orientationListener.enable();
        openCamera(cameraId);

        adContainer.removeAllViews();

        if (this.adView != null) {
            this.adView.c();
            this.adView = null;
        }
        loadAds();
    }

    /**
     * Being an inner class, the listener writes the activity's deviceRotation directly.
     */
    private class OrientationListener
            extends OrientationEventListener {
        OrientationListener(Context context) {
            super(context);
        }

        /**
         * ORIENTATION_UNKNOWN means the angle is unknown (for example, the device is lying flat),
         * and the last snapped rotation is kept.
         */
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            // deviceRotation is both the input and the result, so the 50-degree threshold is
            // always measured from the last snapped angle, not from the previous raw reading.
            deviceRotation = smoothRotation(orientation, deviceRotation);
        }
    }
}
