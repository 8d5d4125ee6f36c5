/*
 * Robolectric tests of ShareActivity, the video screen that a My Work video tile opens. Before
 * each test a clip.mp4 is placed and registered as MediaRows row 0. The tile is clicked, and
 * ShareActivity is built from the intent that click started, with the controller kept for
 * lifecycle steps. The tests drive playback through Robolectric's ShadowVideoView: they set a
 * duration, fire the prepared listener the screen installed, and read the play state. They advance
 * the main looper's clock for timed updates and delayed navigation. They set the static
 * MainActivity.startedFromMain to choose where back leads.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** The video screen, opened from a My Work video tile. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {
    /**
     * The placed video file, read again by the playback, share and delete checks.
     */
    private File clip;
    /**
     * Row 0 of this provider is the clip, which the delete check expects to be nulled.
     */
    private MediaRows media;
    /**
     * The controller is kept for the banner check's pause, resume and destroy steps.
     */
    private ActivityController<ShareActivity> controller;
    private ShareActivity screen;

    @Before
    public void openAVideoFromMyWork() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clip = MyWorkTest.place("clip.mp4")[0];
        media = MediaRows.of(clip);
        MyCreation myWork = MyWorkTest.openMyWork();
        MyWorkTest.grid(myWork, R.id.video_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        controller = Robolectric.buildActivity(ShareActivity.class, shadowOf(myWork).getNextStartedActivity())
                .setup();
        screen = controller.get();
    }

    /**
     * Takes the next intent the screen started, or null when it started none, so each call reads a
     * new one.
     */
    private Intent next() {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void playAndPauseToggleTheVideoAndItsThumbnail() {
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.vvScreenshare));
        // The VideoView was given the absolute path sent as videourl.
        assertEquals(clip.getAbsolutePath(), video.getVideoPath());
        View play = screen.findViewById(R.id.btnPlayVideoshare);
        View thumbnail = screen.findViewById(R.id.ivScreenshare);
        play.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.GONE, thumbnail.getVisibility());
        // A tap on the video frame pauses playback and brings back both the play button and the
        // thumbnail.
        screen.findViewById(R.id.flVideoViewshare).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
    }

    @Test
    public void theSeekBarAndTimeFollowPlayback() {
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.vvScreenshare));
        // 10000 ms stands as the clip's duration. Calling the screen's own prepared listener acts
        // as the player becoming ready, so the screen reads that duration for its bar.
        video.setDuration(10000);
        video.getOnPreparedListener().onPrepared(null);
        screen.findViewById(R.id.btnPlayVideoshare).performClick();
        // 200 ms of main-looper time lets the screen's timed update run once before the position
        // moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((VideoView) screen.findViewById(R.id.vvScreenshare)).seekTo(3000); // as playback moves on
        // A further 500 ms lets an update read the 3000 ms position. A progress of 3000 and
        // "00:03" show that the bar counts milliseconds while the label shows whole seconds as
        // mm:ss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3000, ((SeekBar) screen.findViewById(R.id.sbVideoshare)).getProgress());
        assertEquals("00:03", ((TextView) screen.findViewById(R.id.tvStartVideoshare)).getText().toString());
    }

    @Test
    public void seekingSetsTheTimesAsMinutesAndSeconds() {
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.vvScreenshare));
        // 3700000 ms is 3700 s, which is 61 min 40 s. "61:40" shows that minutes are not folded
        // into hours.
        video.setDuration(3700000);
        video.getOnPreparedListener().onPrepared(null);
        assertEquals("61:40", ((TextView) screen.findViewById(R.id.tvEndVideoshare)).getText().toString());
        SeekBar seekBar = screen.findViewById(R.id.sbVideoshare);
        // 125000 ms is 125 s, which is 2 min 5 s, shown as "02:05" with two-digit zero padding.
        seekBar.setProgress(125000);
        // This is called directly, as at the end of a drag, and reads the bar's progress to set
        // the start time.
        screen.onStopTrackingTouch(seekBar);
        assertEquals("02:05", ((TextView) screen.findViewById(R.id.tvStartVideoshare)).getText().toString());
    }

    @Test
    public void shareSendsTheVideoFile() {
        screen.findViewById(R.id.sharesc).performClick();
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(clip), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void noKeepsTheVideoAndYesDeletesItAndLeavesForMyWork() {
        // Set to false, so the leaving path targets My Work rather than home.
        MainActivity.startedFromMain = false;
        screen.findViewById(R.id.deleteshare).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this Video?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs any work the click posted before the file and the screen state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clip.exists());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.deleteshare).performClick();
        // Yes deletes both the file and its media row, so row 0 of media.paths becomes null.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(clip.exists());
        assertEquals(null, media.paths.get(0));
        // The progress dialog shows while the screen leaves, and goes with the delayed navigation.
        assertEquals(Integer.valueOf(screen.dialogId), shadowOf(screen).getLastShownDialogId());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // One second of main-looper time runs the delayed navigation, after which the dialog under
        // dialogId is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(screen).getDialogById(screen.dialogId));
        Intent myWork = next();
        assertEquals(MyCreation.class.getName(), myWork.getComponent().getClassName());
        assertEquals("maincall", myWork.getStringExtra("callingactivity"));
        // A second null read shows that the delete started exactly one activity.
        assertEquals(null, next());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backGoesWhereTheMenuPathStarted() {
        // true leads back to home; false below leads back to My Work, here through the back icon.
        MainActivity.startedFromMain = true;
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        MainActivity.startedFromMain = false;
        screen.findViewById(R.id.imageViewback).performClick();
        assertEquals(MyCreation.class.getName(), next().getComponent().getClassName());
        MainActivityTest.assertBannersLiveAndRelease(controller);
    }
}
