/*
 * Feeds a RecyclerView grid of image thumbnails from a list of MediaItem paths, loading each file
 * with Glide and opening ImageViewActivity on a tap. onCreateViewHolder inflates a row, and
 * onBindViewHolder binds the item at its position from the static items list, which each
 * constructor call replaces. The context must be an Activity, because binding reads its display
 * width and the tap handler finishes it.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity.ImageViewActivity;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    /**
     * Because this is static, every adapter and every tap handler reads the list given to the most
     * recent constructor.
     */
    public static ArrayList<MediaItem> items;
    int type;
    private Context context;

    public ImageAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        ImageAdapter.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @SuppressLint("LongLogTag")
    public void bindItem(ImageViewHolder holder, final int position) {
        // Reads the display width in pixels through the hosting Activity; a context that is not an
        // Activity fails here with a ClassCastException.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int imageWidth = displaymetrics.widthPixels;
        MediaItem item = items.get(position);
        String strPath = item.getPath();
        Log.e("file path in adapter " + position + "  ", strPath);
        Log.e("file image is visiblity or not", "" +  item.getVisible());
        // An item with a null path gets no image request and no tap listener.
        if (strPath != null) {
            File f = new File(strPath);
            DrawableTypeRequest<File> request = Glide
                    .with(context)
                    .load(f);
            // Thumbnails are sized from the screen width: on a 1080 px wide display, (1080 - 10) /
            // 3 = 356, so each image is decoded at 356 by 180 px and center-cropped.
            request
                    .override((imageWidth - 10) / 3, 180)
                    .centerCrop()
                    .crossFade()
                    .into(holder.imageView);
            // position is captured when the holder is bound, so a tap sends the index this holder
            // was last bound for.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    // The viewer receives the type field, the index under "Position" and the file
                    // path under "Vplay". The hosting Activity is then finished.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type", type);
                    intent.putExtra("Position", position);
                    intent.putExtra("Vplay", items.get(position).getPath());
                    context.startActivity(intent);
                    Log.e("position of recycler view", items.get(position).getPath());
                    ((Activity) context).finish();
                }
            });
        }
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_for_image, parent, false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
        }
    }
}
