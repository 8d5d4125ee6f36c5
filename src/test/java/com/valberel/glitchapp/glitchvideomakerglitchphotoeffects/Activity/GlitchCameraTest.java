/*
 * Robolectric tests that drive GlitchCamera through taps and lifecycle calls, then read its static
 * filterPipeline by reflection. Setup marks storage mounted, registers two shadow cameras, ids 0
 * and 1, each with one JPEG size and three preview sizes, then builds the activity and idles the
 * main looper so the camera is open before each test. The tests check which camera and preview
 * size are chosen, the filter each button installs, the intensities the slider stores, the panel
 * toggles, where videos and captures are saved and which screen opens next.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The glitch camera on two cameras, with mounted storage. */
@RunWith(RobolectricTestRunner.class)
public class GlitchCameraTest {
    /** The filter each of the buttons change_filter ... change_filter19 picks. */
    static final Class<?>[] FILTERS = {EdgeFilter.class, ColorShiftFilter.class, WaveFilter.class,
            SliceFilter.class, ChromaticFilter.class, PosterizeFilter.class, ZoomFilter.class,
            ScanlineFilter.class, PixelSortFilter.class, DistortFilter.class, BlockFilter.class,
            StaticFilter.class, MirrorFilter.class, JitterFilter.class, LineFilter.class,
            FlickerFilter.class, RippleFilter.class, BlurFilter.class, TintFilter.class, SparkleFilter.class};

    static final int HAL_BLOB = 0x21;
    static final int HAL_IMPLEMENTATION_DEFINED = 0x22;

    /**
     * Rebuilt for each test, while filterPipeline is a static field of GlitchCamera.
     */
    private ActivityController<GlitchCamera> camera;

    @Before
    public void openWithTwoCameras() {
        // Set before the activity is built, since setup runs its creation, after which the
        // GlitchMe folder must exist.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Both ids get the same characteristics, so switching changes only which camera is open,
        // not the sizes offered.
        for (String id : new String[]{"0", "1"}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    // HAL formats: BLOB is read back as JPEG, IMPLEMENTATION_DEFINED as SurfaceTexture
                    StreamConfigurationMapBuilder.newBuilder()
                            .addOutputSize(HAL_BLOB, new Size(4000, 3000))
                            .addOutputSize(HAL_IMPLEMENTATION_DEFINED, new Size(1440, 1080))
                            .addOutputSize(HAL_IMPLEMENTATION_DEFINED, new Size(320, 240))
                            .addOutputSize(HAL_IMPLEMENTATION_DEFINED, new Size(320, 180))
                            .build());
            shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
            shadowOf(manager).addCamera(id, characteristics);
        }
        // setup() takes the activity through create, start, resume and visible; the idle then runs
        // posted camera callbacks before any assertion.
        camera = Robolectric.buildActivity(GlitchCamera.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a private pipeline field by name; the caller picks the type, so a wrong type fails
     * only at the caller's cast.
     */
    private static <T> T pipeline(String field) {
        return ReflectionHelpers.getField(GlitchCamera.filterPipeline, field);
    }

    private void tap(int id) {
        camera.get().findViewById(id).performClick();
    }

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "GlitchMe");
    }

    /**
     * Robolectric records the resource a background was made from, which tells a pressed button
     * drawable from an unpressed one.
     */
    private int drawableOf(int id) {
        return shadowOf(camera.get().findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensCameraOneThroughEdgeFilterIntoANewVideoFile() {
        assertEquals("1", this.<CameraDevice>pipeline("input").getId());
        // Of the three SurfaceTexture sizes, 320 by 240 is expected, not the larger 1440 by 1080
        // of the same 4:3 shape or the 16:9 320 by 180.
        assertEquals(new Size(320, 240), GlitchCamera.previewSize);
        List<?> filters = pipeline("filters");
        assertEquals(1, filters.size());
        assertTrue(filters.get(0) instanceof EdgeFilter);
        // The output path is set before any tap: glitchVid_, eight digits, an underscore, six
        // digits and .mp4.
        String path = pipeline("outputPath");
        assertEquals(folder(), new File(path).getParentFile());
        assertTrue(new File(path).getName().matches("glitchVid_\\d{8}_\\d{6}\\.mp4"));
        assertTrue(folder().isDirectory());
        ViewGroup last = camera.get().findViewById(R.id.last);
        assertTrue(last.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // Layout gives the views real sizes, so the render view can be checked as on screen.
        MyWorkTest.layWindowOut(camera.get());
        MyWorkTest.assertOnScreen(camera.get().findViewById(R.id.render_view));
    }

    @Test
    public void switchCameraOpensTheNextIdAndWraps() {
        // Camera 1 is open after setup, so one tap moves to 0 and a second wraps back to 1; each
        // idle lets the reopen finish.
        tap(R.id.switch_camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", this.<CameraDevice>pipeline("input").getId());
        tap(R.id.switch_camera);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", this.<CameraDevice>pipeline("input").getId());
    }

    /**
     * Index 0 maps to the id change_filter and index 7 to change_filter7; an unknown name gives id
     * 0, and the tap then fails on a null view.
     */
    private void pickFilter(int index) {
        tap(camera.get().getResources().getIdentifier("change_filter" + (index == 0 ? "" : index), "id",
                camera.get().getPackageName()));
    }

    @Test
    public void eachFilterButtonLeavesOnlyItsFilterInThePipeline() {
        // Going from the last index down makes the first pick differ from the EdgeFilter left by
        // setup, and the last pick checks the return to EdgeFilter.
        for (int i = FILTERS.length - 1; i >= 0; i--) {
            pickFilter(i);
            List<?> filters = pipeline("filters");
            assertEquals(1, filters.size());
            assertEquals(FILTERS[i], filters.get(0).getClass());
        }
    }

    @Test
    public void sliderSetsTheChosenFiltersIntensity() {
        SeekBar seekBar = camera.get().findViewById(R.id.seekBar);
        for (int i = 0; i < FILTERS.length; i++) {
            pickFilter(i);
            // Progress 10 + i differs at every step, so a stored value shows which step wrote it.
            seekBar.setProgress(10 + i);
            // Index 15 drives nothing: the filter of 14 keeps its value.
            float expected = i == 15 ? 24 : 10 + i;
            // EdgeFilter at index 0 has no intensity array, so its value 10 is looked for in
            // ColorShiftFilter's.
            Class<?> driven = i == 0 ? ColorShiftFilter.class : i == 15 ? FILTERS[14] : FILTERS[i];
            float[] intensity = ReflectionHelpers.getStaticField(driven, "intensity");
            // Both x and y get the progress, though the shaders read only x, through AMOUNT.
            assertEquals(expected, intensity[0], 0f);
            assertEquals(expected, intensity[1], 0f);
        }
    }

    @Test
    public void panelsShowTheSliderOrTheFilterStrip() {
        View slider = camera.get().findViewById(R.id.seekll);
        View strip = camera.get().findViewById(R.id.hsll);
        // Each button shows its own panel, hides the other and swaps the pressed and unpressed
        // backgrounds of both buttons.
        tap(R.id.filter);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(R.drawable.speed_press, drawableOf(R.id.filter));
        assertEquals(R.drawable.effect_unpress, drawableOf(R.id.glitch_effect));
        tap(R.id.glitch_effect);
        assertEquals(View.GONE, slider.getVisibility());
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(R.drawable.speed_unpress, drawableOf(R.id.filter));
        assertEquals(R.drawable.effect_press, drawableOf(R.id.glitch_effect));
    }

    @Test
    public void recordStartsThenStopsSavesTheVideoAndGoesHome() {
        // The first tap makes the pipeline's g() return true and the button show stop_press; the
        // second flips both back.
        tap(R.id.record);
        assertTrue(GlitchCamera.filterPipeline.g());
        assertEquals(R.drawable.stop_press, drawableOf(R.id.record));

        tap(R.id.record);
        assertFalse(GlitchCamera.filterPipeline.g());
        assertEquals(R.drawable.record_unpress, drawableOf(R.id.record));
        // Stopping writes the file at outputPath and passes it to the media scanner straight away.
        String path = pipeline("outputPath");
        assertTrue(new File(path).isFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        // While the saving dialog shows, no activity has started yet; the move home waits on the
        // main looper.
        ProgressDialog saving = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());
        assertNull(shadowOf(camera.get()).getNextStartedActivity());

        // Five seconds of looper time run the delayed step: the dialog closes, a toast points to
        // My Work, MainActivity starts with NEW_TASK and CLEAR_TOP, and this screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(saving.isShowing());
        assertEquals("Glitch Video Saved... Check Out in My Work.", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(camera.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(MainActivityTest.NEW_TASK_CLEAR_TOP, home.getFlags());
        assertTrue(camera.get().isFinishing());
    }

    @Test
    public void captureShowsTheFrameForTwoSecondsAndSavesIt() {
        // The capture shows in preview_image at the 320 by 240 preview size, is saved to the
        // folder as glitchImg, digits and .jpg, and hides after two seconds.
        tap(R.id.capture);
        ImageView preview = camera.get().findViewById(R.id.preview_image);
        assertEquals(View.VISIBLE, preview.getVisibility());
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());
        assertEquals(240, shown.getHeight());
        File[] saved = folder().listFiles((dir, name) -> name.matches("glitchImg\\d+\\.jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void doneStopsTheRecordingAndOpensMyWork() {
        // Done during a recording stops it and keeps the file, then opens MyCreation with
        // callingactivity maincall, which MyCreation opens on its Videos tab.
        tap(R.id.record);
        tap(R.id.done);
        assertFalse(GlitchCamera.filterPipeline.g());
        assertTrue(new File(GlitchCameraTest.<String>pipeline("outputPath")).isFile());
        Intent next = shadowOf(camera.get()).getNextStartedActivity();
        assertEquals(MyCreation.class.getName(), next.getComponent().getClassName());
        assertEquals("maincall", next.getStringExtra("callingactivity"));
        assertTrue(camera.get().isFinishing());
        // The save's own way home is dropped with the screen, so nothing opens over My Work.
        camera.pause().stop().destroy();
        // Five seconds matches the wait after which the record test sees MainActivity started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(camera.get()).getNextStartedActivity());
    }

    @Test
    public void leavingWhileRecordingSavesTheFileAndRecordsOnAfterReturn() {
        // Pausing mid-recording must leave a finished file at the first path; after resume and an
        // idle, g() returns true again.
        tap(R.id.record);
        String first = pipeline("outputPath");
        camera.pause();
        assertTrue(new File(first).isFile());
        camera.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GlitchCamera.filterPipeline.g());
    }

    @Test
    public void backOpensHome() {
        // The on-screen back button starts MainActivity and finishes this screen.
        tap(R.id.back);
        assertEquals(MainActivity.class.getName(),
                shadowOf(camera.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(camera.get().isFinishing());
    }
}
