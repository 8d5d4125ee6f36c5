package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.gallery.ImageAdapter;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.gallery.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One page per saved image of ImageAdapter.items, the shared list that the viewer's share and
 * delete index by position; each page shows that file. It keeps a copy of the list it was made
 * with, so a delete that shrinks the shared list leaves the closing viewer's pages consistent.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<MediaItem> items = new ArrayList<>(ImageAdapter.items);

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        Glide.with(context).load(new File(items.get(position).getPath())).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
