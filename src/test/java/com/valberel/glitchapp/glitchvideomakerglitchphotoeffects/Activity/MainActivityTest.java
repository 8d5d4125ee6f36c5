/*
 * Robolectric tests of the home screen, its menu targets and the banners on screens that share
 * this banner check. Before each test the home activity is built and taken through setup() into
 * the controller. A test clicks one menu view and reads the intent the click started. The tests
 * check the target class, the flags and extras, whether home finishes, and the static
 * MainActivity.startedFromMain, which the video screen's back action reads.
 * assertBannersLiveAndRelease is also used by the viewer and video tests.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home menu and its pages, and the home and privacy banners, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The tests compare getFlags against this value exactly, so a started intent with any further
     * flag fails them.
     */
    static final int NEW_TASK_CLEAR_TOP = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;

    /**
     * A fresh controller is built for each test before it runs.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void startApp() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Returns the intent the click started, or null if none was started. Each call takes that
     * intent, so consecutive taps each read their own.
     */
    private Intent tap(int id) {
        home.get().findViewById(id).performClick();
        return shadowOf(home.get()).getNextStartedActivity();
    }

    /** One banner in each container after a second resume, none left after destroy. */
    static void assertBannersLiveAndRelease(ActivityController<?> screen) {
        // Taking the screen through pause and resume again checks that a resume does not add a
        // second banner: each container must still hold exactly one child.
        screen.pause().resume();
        ViewGroup last = screen.get().findViewById(R.id.last);
        ViewGroup fb = screen.get().findViewById(R.id.banner_container);
        assertEquals(1, last.getChildCount());
        assertTrue(last.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(1, fb.getChildCount());
        assertTrue(fb.getChildAt(0) instanceof com.facebook.ads.AdView);
        // After a full teardown both containers must be empty, so the screens remove their banner
        // views on destroy.
        screen.pause().stop().destroy();
        assertEquals(0, last.getChildCount() + fb.getChildCount());
    }

    @Test
    public void homeShowsTheMenuAndBanners() {
        MyWorkTest.layWindowOut(home.get());
        // Each of the six menu views must show some height once the window is laid out.
        for (int id : new int[]{R.id.start, R.id.mywork, R.id.privacy, R.id.rate, R.id.more, R.id.share}) {
            MyWorkTest.assertOnScreen(home.get().findViewById(id));
        }
        assertBannersLiveAndRelease(home);
    }

    @Test
    public void startOpensTheCameraAndLeavesHome() {
        Intent next = tap(R.id.start);
        assertEquals(GlitchCamera.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_TASK_CLEAR_TOP, next.getFlags());
        // Start sets startedFromMain to true, and My Work below sets it to false; the video
        // screen's back reads this value to pick its target.
        assertTrue(MainActivity.startedFromMain);
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void myWorkOpensTheGalleryAndLeavesHome() {
        Intent next = tap(R.id.mywork);
        assertEquals(MyCreation.class.getName(), next.getComponent().getClassName());
        assertEquals("maincall", next.getStringExtra("callingactivity"));
        assertEquals(NEW_TASK_CLEAR_TOP, next.getFlags());
        assertFalse(MainActivity.startedFromMain);
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void rateAndMoreOpenPagesForThisPackage() {
        // Both store pages are keyed by this app's own package name.
        String pkg = home.get().getPackageName();
        Intent rate = tap(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + pkg), rate.getData());
        Intent more = tap(R.id.more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The More page carries the package in the query parameter "a".
        assertEquals(pkg, more.getData().getQueryParameter("a"));
        // Rate and More open outside pages and leave home running, unlike Start, My Work and
        // Privacy.
        assertFalse(home.get().isFinishing());

        // With this setting Robolectric fails started intents that no installed activity handles,
        // so the market link finds no app. Rate must then start nothing and show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app
        assertEquals(null, tap(R.id.rate));
        assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyShowsThePolicyAndGoesBackHome() {
        Intent next = tap(R.id.privacy);
        assertEquals(Privacy.class.getName(), next.getComponent().getClassName());
        assertTrue(home.get().isFinishing());

        // Privacy is built from the intent the home click started.
        ActivityController<Privacy> privacy = Robolectric.buildActivity(Privacy.class, next).setup();
        WebView webView = privacy.get().findViewById(R.id.webView);
        assertEquals(privacy.get().getPackageName(),
                Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("a"));
        privacy.get().findViewById(R.id.backbtn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(privacy.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.get().isFinishing());

        // Privacy is built with no intent here, and its back press still leads home.
        ActivityController<Privacy> again = Robolectric.buildActivity(Privacy.class).setup();
        again.get().onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        assertBannersLiveAndRelease(again);
    }
}
