/*
 * Plays a saved video taken from the intent's "videourl" extra, with a seek bar and mm:ss labels,
 * and lets the user share it through a chooser or delete it from storage and the media index.
 * playClickListener starts or pauses the VideoView and queues progressUpdater on the shared
 * Handler, which re-posts itself every 500 ms while the video plays; pausing and the completion
 * listener cancel it and bring back the thumbnail. Once the video is prepared the seek bar's max
 * becomes the duration in ms, so bar progress, seek positions and formatTime all work in
 * milliseconds. Banner and interstitial ads are rebuilt on every resume, and after a delete or
 * back press the screen opens MyCreation or MainActivity, chosen by MainActivity.startedFromMain,
 * then finishes.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.config.AdConfig;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.config.ShareHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.ParseException;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own seek bar listener and as the listener for both Facebook ads; its own onClick is
 * empty, because each button gets a separate listener in onCreate.
 */
public class ShareActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdListener, InterstitialAdListener {

    private String fileExtension;

    /**
     * This callback and the other empty ad callbacks below, onError included, ignore every ad
     * event, so a failed or loaded ad changes nothing on this screen.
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

    private ShareHelper helper = new ShareHelper();
    RelativeLayout videoContainer;
    ImageView playButton;
    VideoView videoView;
    ImageView screenshotView;
    ImageView shareButton;
    ImageView backButton;
    ImageView deleteButton;
    SeekBar seekBar;
    LinearLayout adContainer;
    com.google.android.gms.ads.AdView adView;
    private InterstitialAd interstitialAd;
    private AdView facebookBannerAd;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    TextView startTimeText;
    TextView endTimeText;
    /**
     * showDialog, onCreateDialog and removeDialog all key the progress dialog by this id, so all
     * three must use the same value.
     */
    protected final int dialogId = 1;
    boolean fromMain = false;
    String videoPath = "";
    /**
     * Follows the play toggle, not the VideoView itself: playClickListener flips it and the
     * completion listener clears it.
     */
    boolean isPlaying = false;
    /**
     * Length of the video in ms; it stays 0 until onPrepared fills it in.
     */
    int duration = 0;
    /**
     * Created with the activity on the main thread, so the runnables it posts run on the main
     * looper and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Polling loop that moves the seek bar and start label while the video plays; it keeps running
     * only by re-posting itself.
     */
    Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            // Remove any existing updater from the queue - just in case
            handler.removeCallbacks(progressUpdater);

            // What we do, depends on the state of the video
            if (videoView.isPlaying()) {

                // Retrieve the current time from the videoView
                int currentTime = videoView.getCurrentPosition();

                // Update the progress bar in the seekbar widget
                seekBar.setProgress(currentTime);

                // Format the time as a mm:ss string
                try {
                    startTimeText.setText(formatTime(currentTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // If we've not reached the end of the video
                if (currentTime != duration) {

                    // Queue up the next update of the seek bar
                    handler.postDelayed(progressUpdater, 500);

                } else {
                    // Otherwise set the progress bar to zero
                    seekBar.setProgress(0);
                    startTimeText.setText("00:00");


                }
            }



            else
            {
                // Reached when the updater fires while the video is not playing: the bar and label
                // jump to the full length, and nothing is queued again.
                seekBar.setProgress(duration);
                try {
                    startTimeText.setText(formatTime(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
    };





    /**
     * Shared by the play button and the video container, so a tap on either one toggles between
     * playing and paused.
     */
    View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {



            if (!isPlaying) {
                // Playback restarts from the bar's position, so a seek made while paused is
                // honoured; after completion the bar is 0 and the video starts over.
                videoView.seekTo(seekBar.getProgress());

                videoView.start();
                handler.postDelayed(progressUpdater, 200);
                videoView.setVisibility(View.VISIBLE);
                screenshotView.setVisibility(View.GONE);

            } else {
                videoView.pause();
                handler.removeCallbacks(progressUpdater);
                screenshotView.setVisibility(View.VISIBLE);

            }
            // Reads isPlaying before it is flipped: starting hides the play button and pausing
            // shows it.
            playButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            isPlaying = !isPlaying;


        }
    };

    /**
     * Minutes are not capped at 59; 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, "02:05",
     * and 3725000 ms gives "62:05".
     */
    public static String formatTime(long milliSeconds) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shareactivity);
        adContainer = findViewById(R.id.last);

        adContainer.setOrientation(LinearLayout.VERTICAL);

        StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmBuilder.build());

        Intent intent = getIntent();

        fromMain = intent.getBooleanExtra("isfrommain", false);

        videoPath = intent.getStringExtra("videourl");
        Log.e("videoFile", videoPath);

        videoView = findViewById(R.id.vvScreenshare);
        seekBar = findViewById(R.id.sbVideoshare);
        seekBar.setOnSeekBarChangeListener(this);
        startTimeText = findViewById(R.id.tvStartVideoshare);
        endTimeText = findViewById(R.id.tvEndVideoshare);
        // Takes the text after the last dot, so "/x/clip.mp4" gives "mp4". If there is no dot,
        // lastIndexOf returns -1 and the whole path is used. scanFile gets it as the MIME type
        // video/mp4.
        fileExtension = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        // Adds the file to the media index, so the MediaStore row that the delete button removes
        // by path exists.
        MediaScannerConnection.scanFile(this,
                new String[]{new File(videoPath).getAbsolutePath()},
                new String[]{"video/" + fileExtension},
                null);
        videoView.setVideoPath(videoPath);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                // The bar's max becomes the length in ms; a 90000 ms video gives a max of 90000
                // and an end label of "01:30".
                duration = videoView.getDuration();
                seekBar.setMax(duration);
                startTimeText.setText("00:00");

                try {
                    endTimeText.setText(formatTime(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Returns the screen to its idle state: thumbnail and play button shown, position,
                // bar and label back to zero, and the polling loop stopped.
                videoView.setVisibility(View.GONE);
                screenshotView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                videoView.seekTo(0);
                seekBar.setProgress(0);
                startTimeText.setText("00:00");
                handler.removeCallbacks(progressUpdater);
                isPlaying = false;
            }
        });

        screenshotView = findViewById(R.id.ivScreenshare);
        // Builds a small frame from the video file, shown whenever the video is not playing.
        screenshotView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
        playButton = findViewById(R.id.btnPlayVideoshare);
        videoContainer = findViewById(R.id.flVideoViewshare);
        deleteButton = findViewById(R.id.deleteshare);
        shareButton = findViewById(R.id.sharesc);
        playButton.setOnClickListener(playClickListener);
        videoContainer.setOnClickListener(playClickListener);

        backButton = findViewById(R.id.imageViewback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        deleteButton.setOnClickListener(view -> {
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                switch (which) {
                    // The "No" button shares this listener and matches no case, so it only closes
                    // the dialog.
                    case DialogInterface.BUTTON_POSITIVE:
                        File f = new File(videoPath);
                        if (f.exists())
                            f.delete();
                        // Removes the media index row whose _data column equals the path, so
                        // galleries stop listing the deleted file.
                        ShareActivity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{videoPath});
                        showDialog(dialogId);
                        // Navigation runs from the handler queue after the progress dialog is
                        // shown, and the interstitial is tried again 1 s later.
                        handler.postDelayed(navigateAwayRunnable, 1);
                        Toast.makeText(getApplicationContext(), "Showing Ads...", Toast.LENGTH_SHORT).show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // Show the interstitial ad
                                showInterstitial();
                            }
                        }, 1000);
                        break;
                }
            };

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShareActivity.this);
            alertDialogBuilder.setMessage("Delete this Video?").setPositiveButton("Yes", onClickListener)
                    .setNegativeButton("No", onClickListener).show();
        });

        shareButton.setOnClickListener(view -> {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "Glitch Me : Glitch Editor");
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM,
                    Uri.fromFile(new File(videoPath)));
            share.putExtra(Intent.EXTRA_TEXT,
                    "Glitch Me : Glitch Editor");
            startActivity(Intent.createChooser(share, "Where to Share?"));
        });
    }



    /**
     * Closes the progress dialog, opens the screen to return to, tries an interstitial and
     * finishes; the delete flow runs it through the handler.
     */
    Runnable navigateAwayRunnable = new Runnable() {
        @Override
        public void run() {
            removeDialog(dialogId);
            handler.removeCallbacks(navigateAwayRunnable);
            Intent intent;
            // Same choice as onBackPressed: MyCreation, tagged with "callingactivity" =
            // "maincall", unless MainActivity.startedFromMain is set.
            if (!MainActivity.startedFromMain) {

                intent = new Intent(ShareActivity.this, MyCreation.class);
                intent.putExtra("callingactivity", "maincall");
            } else {
                intent = new Intent(ShareActivity.this, MainActivity.class);
            }
            // With CLEAR_TOP, if the target activity is already in the task, the activities above
            // it are removed and no second copy is stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            // Runs after startActivity and before finish, so any interstitial opens over the new
            // screen.
            showInterstitial();

            finish();
        }
    };



    /**
     * Makes the progress dialog that showDialog(dialogId) shows while this screen leaves after a
     * delete.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != dialogId) {
            return super.onCreateDialog(id);
        }
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        // The user cannot dismiss it, so it stays up until navigateAwayRunnable removes it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onBackPressed() {

        Intent intent;
        // Back always goes to a fixed screen instead of the previous one and finishes this
        // activity.
        if (!MainActivity.startedFromMain) {
            intent = new Intent(ShareActivity.this, MyCreation.class);
            intent.putExtra("callingactivity", "maincall");

        } else {
            intent = new Intent(ShareActivity.this, MainActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


    }

    @Override
    protected void onResume() {
        super.onResume();

        // The container is cleared and the earlier AdMob banner released before loadAds adds a new
        // one, so banners don't pile up across resumes.
        adContainer.removeAllViews();

        if (adView != null) {
            adView.c();
            adView=null;
        }


        // Call for banner ads
        loadAds();

    }

    /**
     * Builds, in order, an AdMob banner, an AdMob interstitial, a Facebook interstitial that
     * caches video, and a Facebook banner; fresh objects replace the ones from the previous
     * resume.
     */
    private void loadAds() {
        adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId(AdConfig.ADMOB_BANNER_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        adContainer.addView(adView);
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.ADMOB_INTERSTITIAL_ID);

        // The request is sent only when both b() and a() return false on the new interstitial
        // object.
        if (!interstitialAd.b() && !interstitialAd.a()) {

            // Create ad request.
            AdRequest interstitialRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            interstitialAd.loadAd(interstitialRequest);
        }

        // Initialize the Facebook Interstitial Ad
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.a();
            facebookInterstitialAd = null;
        }
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, AdConfig.FB_INTERSTITIAL_ID);
        facebookInterstitialAd.setAdListener(this);
        facebookInterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

        // Initialize the Facebook Banner Ad; the banner of an earlier resume is destroyed and
        // taken out before a new one goes in.
        if (facebookBannerAd != null) {
            facebookBannerAd.b();
        }
        facebookBannerAd = new AdView(this, AdConfig.FB_BANNER_ID, com.facebook.ads.AdSize.c);
        LinearLayout fbBannerContainer = findViewById(R.id.banner_container);
        fbBannerContainer.removeAllViews();
        fbBannerContainer.addView(facebookBannerAd);
        facebookBannerAd.setAdListener(this);
        facebookBannerAd.a();
    }

    /**
     * The Facebook interstitial takes precedence; the AdMob one is tried only when the Facebook
     * check fails, and when neither passes nothing is shown.
     */
    private void showInterstitial() {
        if (facebookInterstitialAd != null && facebookInterstitialAd.b()) {
            facebookInterstitialAd.c();
        } else if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.c();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Seeking happens only when the user lets go of the bar, because onProgressChanged is
        // empty; the start label then shows the new position.
        int progress = seekBar.getProgress();
        videoView.seekTo(progress);
        try {
            startTimeText.setText(formatTime(progress));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Destroy Facebook Banner Ad
        if (facebookBannerAd != null) {
            facebookBannerAd.b();
            facebookBannerAd = null;
        }

        if (adView != null) {
            adView.c();
            adView = null;
        }

        super.onDestroy();
    }
}
