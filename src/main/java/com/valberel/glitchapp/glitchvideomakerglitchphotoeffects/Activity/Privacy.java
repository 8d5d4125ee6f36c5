/*
 * Shows the privacy policy page for this package in a WebView, with an AdMob banner and a Facebook
 * banner that are rebuilt on every resume. The AdMob banner gets a call in onPause, and both
 * banners are released in onDestroy. Back or the back icon returns to MainActivity by starting a
 * new one, because MainActivity finished itself when it opened this screen.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.config.AdConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Privacy extends Activity implements AdListener{

    WebView webView;
    ImageView backButton;
    //ads
    AdView adView;
    LinearLayout container;
    private com.facebook.ads.AdView fbBannerAd;

    /**
     * AdMob goes into container, which onResume empties first, and the Facebook banner goes into
     * banner_container.
     */
    private void loadAds(){
        //ads
        adView = new AdView(this);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId(AdConfig.ADMOB_BANNER_ID);
        AdRequest adRequest= new AdRequest.Builder().build();
        container.addView(adView);
        adView.loadAd(adRequest);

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
     * super already finishes this activity; the explicit start is needed because MainActivity
     * finished itself when it opened this screen, so nothing is below it to return to.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        startActivity(new Intent(Privacy.this,MainActivity.class));
        finish();
    }
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Must come before setContentView; a window feature requested after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy);

        //ads
        container = findViewById(R.id.last);
        container.setOrientation(LinearLayout.VERTICAL);

        backButton = findViewById(R.id.backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://developer.example/advert/privacypolicy_view.php?a="+getPackageName());
    }
    /**
     * Only the AdMob banner gets a pause-time call; the Facebook banner is left alone until
     * onDestroy.
     */
    @Override
    public void onPause() {
        if(adView != null){
            adView.b();
        }
        super.onPause();
    }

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

    /**
     * Empties the container and drops the previous AdMob banner so that loadAds puts in a single
     * new one.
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
     * Banner callbacks are left empty, so load results and errors change no state here.
     */
    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void b(Ad ad) {

    }

    @Override
    public void c(Ad ad) {

    }

    @Override
    public void a(Ad ad) {

    }
}
