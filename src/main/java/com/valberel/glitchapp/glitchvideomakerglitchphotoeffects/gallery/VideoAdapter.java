/*
 * Feeds a caller's list of saved videos into a RecyclerView grid: each bind loads a center-cropped
 * thumbnail with Glide and sets a click that passes the path to ShareActivity. The Context must be
 * an Activity, since binding casts it to read the display and a tap finishes it.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity.ShareActivity;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter for video items, the twin of ImageAdapter: each tile shows the video's frame, and
 * a tap opens ShareActivity on that video and finishes the gallery.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * Kept by reference, not copied, unlike the list in ImagePagerAdapter.
     */
    private ArrayList<MediaItem> items;
    private Context context;

    public VideoAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_for_image, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Measured on every bind: on a 1080-pixel-wide screen the thumbnail is requested at (1080
        // - 10) / 3 = 356 by 180 pixels, then center-cropped.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Captured by the listener, so a tap opens the path bound here even if the list changes
        // afterwards.
        final String path = items.get(position).getPath();
        Glide.with(context)
                .load(new File(path))
                .override((displaymetrics.widthPixels - 10) / 3, 180)
                .centerCrop()
                .crossFade()
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareActivity.class);
                // CLEAR_TOP removes any activities above an existing ShareActivity instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // ShareActivity must read the path under this same key, videourl.
                intent.putExtra("videourl", path);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
        }
    }
}
