/*
 * Home menu. Start opens GlitchCamera and My Work opens MyCreation, both with CLEAR_TOP|NEW_TASK,
 * then try an interstitial and finish this screen. Privacy also finishes it, while Rate and More
 * open external views and keep it. Ads are rebuilt on every onResume. The Facebook interstitial is
 * dropped in the e callback and rebuilt on the next resume. onDestroy releases both banners.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.config.AppSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.EnumSet;

public class MainActivity extends Activity implements AdListener,InterstitialAdListener{

    //menu
    ImageView startButton,myWorkButton,privacyButton,rateButton,moreButton,shareButton;
    //ads
    AdView adView;
    LinearLayout container;
    /**
     * Static, so it outlives this activity: true after Start and false after My Work, which
     * records the last menu path taken.
     */
    public static boolean startedFromMain = false;

    private com.facebook.ads.AdView fbBannerAd;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;

    //For Admob
    private InterstitialAd interstitialAd;

    /**
     * Builds fresh ad objects each call. The AdMob banner goes into container, which onResume
     * clears first, and the Facebook banner goes into banner_container.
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
        // An interstitial left from an earlier resume is passed to a() and cleared before a new
        // one is created and loaded with video caching.
        if(fbInterstitialAd != null) {
            fbInterstitialAd.a();
            fbInterstitialAd = null;
        }
        //LOADING FOR INTERSTITIAL AD
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(MainActivity.this, AdConfig.FB_INTERSTITIAL_ID);
        fbInterstitialAd.setAdListener(MainActivity.this);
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
     * Prefers the Facebook interstitial and uses AdMob only when the Facebook one is null or fails
     * its check; at most one ad is shown per call.
     */
    private void showInterstitialAd(){
        if(fbInterstitialAd!=null && fbInterstitialAd.b()){
            fbInterstitialAd.c();
        }else if(interstitialAd!=null && interstitialAd.a()){
            interstitialAd.c();
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_main);

        //ADS
        container = findViewById(R.id.last);
        container.setOrientation(LinearLayout.VERTICAL);
        startButton = findViewById(R.id.start);
        myWorkButton = findViewById(R.id.mywork);
        privacyButton = findViewById(R.id.privacy);
        rateButton = findViewById(R.id.rate);
        moreButton = findViewById(R.id.more);
        shareButton = findViewById(R.id.share);

        // The order is: launch the camera, try the interstitial while this activity still exists,
        // then finish. cameraFlag is reset to false before the launch.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.startedFromMain = true;
                AppSettings.cameraFlag = false;
                Intent i = new Intent(MainActivity.this,GlitchCamera.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                showInterstitialAd();
                finish();
            }
        });
        myWorkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.startedFromMain = false;
                Intent i = new Intent(MainActivity.this,MyCreation.class);
                i.putExtra("callingactivity", "maincall");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                showInterstitialAd();
                finish();
            }
        });
        // Finishes without flags; Privacy's back handler starts a new MainActivity to return here.
        privacyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent newActivity = new Intent(MainActivity.this, Privacy.class);
                startActivity(newActivity);
                finish();
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The store link is built from this app's own package name, so it always points at
                // the installed app's listing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "No app can open the store", Toast.LENGTH_SHORT).show();
                }

            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The package name is appended as the query parameter of the page to open.
                Intent morePage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/advert/morebydeveloper_view.php?a="+getPackageName()));
                startActivity(morePage);
            }
        });
    }

    /**
     * Logs only when the callback is about the Facebook banner, compared by reference;
     * interstitial events pass without a log.
     */
    @Override
    public void a(Ad ad) {
        if (ad == fbBannerAd) {
            // Log banner loaded
            Log.e("Banner", "Loaded");
        }
    }

    /**
     * The same reference check as above: only banner errors are logged, and nothing retries.
     */
    @Override
    public void onError(Ad ad, AdError error) {
        if (ad == fbBannerAd) {
            // Log banner error message here
            Log.e("Banner", "Error");
        }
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

    /**
     * Passes the Facebook interstitial to a() and clears the field, so showInterstitialAd falls
     * back to AdMob until the next onResume builds a new one.
     */
    @Override
    public void e(Ad ad) {
        fbInterstitialAd.a();
        fbInterstitialAd = null;
    }

    /**
     * Releases both banners and nulls the fields before super.onDestroy.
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
        // Log destroy
        Log.e("Banner", "Destroy");

        super.onDestroy();
    }

    /**
     * Empties the container and drops the old AdMob banner so that loadAds adds exactly one new
     * banner there.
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
}
