/*
 * Shows saved images in a ViewPager, opened at the "Position" extra, and lets the user share or
 * delete the image on screen. The index field position picks the current image's path from the
 * static list ImageAdapter.items; scrolling updates it, and deleting removes an entry from that
 * shared list. Each onResume clears the bottom ad container and builds fresh AdMob and Facebook
 * banner and interstitial ads; showInterstitialAd then tries the Facebook interstitial before the
 * AdMob one. Back always goes to MyCreation rather than down the back stack.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.config.AdConfig;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.gallery.ImageAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.EnumSet;

/**
 * Implements the pager, click and both ad-listener interfaces itself; every ad callback here has
 * an empty body, so ad events change no state in this activity.
 */
public class ImageViewActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener,AdListener,InterstitialAdListener {
    /**
     * Index into ImageAdapter.items for the shown image, first read from the "Position" extra and
     * then overwritten by onPageScrolled; share and delete both read it.
     */
    int position;
    ViewPager viewPager;
    ImageView backButton,deleteButton,shareButton;
    //ads
    AdView adView;
    LinearLayout container;

    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private com.facebook.ads.AdView fbBannerAd;
    //For Admob
    private InterstitialAd interstitialAd;

    /**
     * Deletes the file behind items[position]. It only continues when the file exists and
     * File.delete succeeds: then it drops the MediaStore row and the list entry, and restarts this
     * activity at the same index so the pager is rebuilt from the shorter list. Example: with
     * items [a, b, c] and position 0, deleting a leaves [b, c], and the restart with Position 0
     * shows b. A missing file does nothing, and a failed delete only prints the path.
     */
    private void deleteCurrentImage() {
        String img = ImageAdapter.items.get(position).getPath();
        File file = new File(Uri.parse(img).getPath());
        if (file.exists()) {
            if (file.delete()) {
                // Removes the indexing row so MediaStore queries stop returning the deleted file.
                deleteFromMediaStore(new File(img));
                ImageAdapter.items.remove(position);
                Intent intent = new Intent(ImageViewActivity.this,ImageViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Position",position);
                startActivity(intent);
                Toast.makeText(getApplicationContext(),"Showing Ads...",Toast.LENGTH_SHORT).show();
                // The delayed task is posted before finish(), so showInterstitialAd runs about a
                // second later on the main thread, using this finishing instance's ad fields.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        showInterstitialAd();
                    }
                }, 1000);
                finish();
            }
            else
                System.out.println("file not Deleted :" + Uri.parse(img).getPath());
        }
    }
    /**
     * Looks up the _ID of the row whose DATA column equals the file's absolute path, then deletes
     * that row through its id Uri; for example id 42 gives EXTERNAL_CONTENT_URI/42. Only the first
     * matching row is removed, and when nothing matches only the cursor is closed.
     */
    private void deleteFromMediaStore(File file) {
        String projection[] = {MediaStore.Images.Media._ID};
        // Match on the file path
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[] {file.getAbsolutePath()};
        ContentResolver contentResolver = getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor c = contentResolver.query(uri, projection, selection, selectionArgs, null);
        if (c.moveToFirst()) {
            // We found the ID, remove its media store entry
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        }
        c.close();
    }
    private void shareImage() {
        String img = ImageAdapter.items.get(position).getPath();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT,"Glitch Me : Glitch Editor");
        i.setType("image/*");
        Uri uri = Uri.fromFile(new File(img));
        i.putExtra(Intent.EXTRA_STREAM,uri);
        i.putExtra(Intent.EXTRA_TEXT, "Glitch Me : Glitch Editor");
        startActivity(Intent.createChooser(i, "Where to Share?"));
    }
    /**
     * Tries the Facebook interstitial first and falls back to AdMob; each call shows at most one
     * ad, and if neither passes its check nothing appears.
     */
    private void showInterstitialAd(){
        if(fbInterstitialAd!=null && fbInterstitialAd.b()){
            fbInterstitialAd.c();
        }else if(interstitialAd!=null && interstitialAd.a()){
            interstitialAd.c();
        }
    }
    /**
     * Builds new ad objects on every call. The AdMob banner goes into container, which onResume
     * empties first, and the Facebook banner goes into banner_container.
     */
    private void loadAds(){
        //ads
        adView = new AdView(this);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId(AdConfig.ADMOB_BANNER_ID);
        AdRequest adRequest= new AdRequest.Builder().build();
        container.addView(adView);
        adView.loadAd(adRequest);

        // Admob interstitial, requested only if not already loading or loaded
        interstitialAd = new  InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.ADMOB_INTERSTITIAL_ID);
        if(!(interstitialAd.b() || interstitialAd.a())) {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialRequest);
        }
        // Any Facebook interstitial from an earlier resume is passed to a() and dropped before a
        // new one is created and loaded with video caching.
        if(fbInterstitialAd != null) {
            fbInterstitialAd.a();
            fbInterstitialAd = null;
        }
        //LOADING FOR INTERSTITIAL AD
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(ImageViewActivity.this, AdConfig.FB_INTERSTITIAL_ID);
        fbInterstitialAd.setAdListener(ImageViewActivity.this);
        fbInterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

        // The banner of an earlier resume is destroyed and taken out before a new one goes in.
        if(fbBannerAd != null) {
            fbBannerAd.b();
        }
        fbBannerAd = new com.facebook.ads.AdView(this, AdConfig.FB_BANNER_ID,  com.facebook.ads.AdSize.c);
        LinearLayout fbBannerContainer = findViewById(R.id.banner_container);
        fbBannerContainer.removeAllViews();
        fbBannerContainer.addView(fbBannerAd);
        fbBannerAd.setAdListener(this);
        // Request an ad
        fbBannerAd.a();
    }
    /**
     * Does not call super; it opens MyCreation with callingactivity "secondcall" and finishes, so
     * back never returns to an earlier screen in this task.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(ImageViewActivity.this,MyCreation.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("callingactivity","secondcall");
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_image_viewer);

        //ADS
        container = findViewById(R.id.last);
        container.setOrientation(LinearLayout.VERTICAL);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        backButton = findViewById(R.id.imageViewback);
        deleteButton = findViewById(R.id.deleteshare);
        shareButton = findViewById(R.id.sharesc);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        Bundle extra = getIntent().getExtras();
        // Without extras the pager is never set up and viewPager stays null.
        if (extra != null) {
            position = extra.getInt("Position");
            viewPager = findViewById(R.id.view_pager);
            ImagePagerAdapter adapter = new ImagePagerAdapter(this);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(this);
        }
    }
    /**
     * Routes clicks by view id; an id not listed here is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Once the only image is deleted, the viewer reopens on an empty list: nothing to share
        // or delete.
        if (id != R.id.imageViewback && position >= ImageAdapter.items.size()) {
            return;
        }
        if (id == R.id.sharesc) {
            shareImage();
        } else if (id == R.id.deleteshare) {
            deleteCurrentImage();
        } else if (id == R.id.imageViewback) {
            onBackPressed();
        }
    }
    @Override
    public void onPageSelected(int position) {
    }
    /**
     * ViewPager passes the index of the first visible page while scrolling, so position follows
     * the page the user settles on.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The container is emptied and the previous AdMob banner is dropped before loadAds, so the
     * container holds one AdMob banner after each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        container.removeAllViews();
        if(adView != null) {
            adView.c();
            adView = null;
        }
        loadAds();
    }
    /**
     * Releases both banners before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (fbBannerAd != null) {
            fbBannerAd.b();
            fbBannerAd = null;
        }
        if(adView != null) {
            adView.c();
            adView = null;
        }
        super.onDestroy();
    }
    //Facebook ads
    @Override
    public void onError(Ad ad, AdError error) {

    }

    /**
     * Like onError above, these interstitial and banner callbacks are intentionally empty.
     */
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

    @Override
    public void a(Ad ad) {

    }
}
