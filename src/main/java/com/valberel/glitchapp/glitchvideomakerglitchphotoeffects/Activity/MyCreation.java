/*
 * My Work: the saved videos and images of the app folder, as the two tabs Videos and Images. It
 * opens on Images when the image viewer goes back here with callingactivity "secondcall", else on
 * Videos. Back opens home, since MainActivity finished itself when it opened this screen.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.gallery.ImageFragment;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.gallery.VideoFragment;

public class MyCreation extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        ViewPager pager = findViewById(R.id.my_work_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new VideoFragment() : new ImageFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Videos" : "Images";
            }
        });
        if ("secondcall".equals(getIntent().getStringExtra("callingactivity"))) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MyCreation.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
