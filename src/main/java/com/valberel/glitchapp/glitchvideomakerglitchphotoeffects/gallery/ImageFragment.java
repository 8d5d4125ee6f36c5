/*
 * Builds a two-column grid of the image files found in the GlitchMe folder on external storage.
 * onCreateView inflates the layout, finds the empty-state views and creates a fresh images list.
 * It then calls setupImageGrid, which scans the folder into that list, reverses it and hands it to
 * an ImageAdapter. The order matters: scanImages appends to images, and setupImageGrid reads
 * rootView and the empty-state views, so all of these must be set first.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.gallery;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImageFragment extends  Fragment {

    RecyclerView recyclerView;
    public static ArrayList<MediaItem> images;
    ImageAdapter adapter;
    File[] files;
    File directory;
    TextView noDataText;
    RelativeLayout noDataLayout;
    /**
     * Resolved once, when the fragment is constructed, as the external storage root followed by
     * "/GlitchMe/".
     */
    File galleryFolder = new File(Environment.getExternalStorageDirectory() +
            "/GlitchMe/");
    String currentName, currentPath;
    View rootView;

    public void setupImageGrid() {
        scanImages();
        recyclerView = rootView.findViewById(R.id.imgGridRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Reverses whatever order listFiles returned; File does not guarantee a sorted order.
        Collections.reverse(images);
        adapter = new ImageAdapter(getActivity(), images);
        recyclerView.setAdapter(adapter);
        // With at least one image, the empty-state layout is hidden. Otherwise it stays visible
        // and shows the message.
        if (adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.INVISIBLE);
        } else {
            noDataText.setText("No Glitch Images yet.");
        }
    }

    /**
     * If storage is not mounted, a toast is shown and directory keeps its earlier value, which is
     * null on the first call, so nothing is scanned.
     */
    public void scanImages() {
        boolean sdCardExists = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExists) {
            directory = new File(galleryFolder + File.separator);
            Log.e("file location", directory.toString());
        } else
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        if (directory != null && directory.isDirectory()) {
            files = directory.listFiles();
            Log.e("file length", "" + (files == null ? 0 : files.length));
            if (files != null) {
                // Each file name is tested on its own. Entries that match none of the suffixes are
                // skipped.
                for (int i = 0; i < files.length; i++) {
                    currentPath = files[i].getAbsolutePath();
                    currentName = files[i].getName();
                    // The suffix match is case-sensitive: "shot.png" is kept and "shot.PNG" is
                    // skipped.
                    if (
                            (currentName.endsWith(".jpg")) ||
                                    (currentName.endsWith(".jpeg")) ||
                                    (currentName.endsWith(".png")) ||
                                    (currentName.endsWith(".gif"))
                            ) {
                        MediaItem newItem = new MediaItem();
                        newItem.setPath(currentPath);
                        newItem.setName(currentName);
                        // Every new item starts with visible set to false; ImageAdapter only logs
                        // this flag.
                        newItem.setVisible(false);
                        images.add(newItem);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_image_display, container, false);
        noDataLayout = rootView.findViewById(R.id.nodata);
        noDataText = rootView.findViewById(R.id.text);
        images = new ArrayList<MediaItem>();
        setupImageGrid();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
    }

}
