/*
 * Builds a two-column grid of the video files in the same GlitchMe folder that the image gallery
 * reads, and passes them to a VideoAdapter. onCreateView inflates the layout and finds the list
 * and empty-state views before setupVideoGrid runs. That order matters because setupVideoGrid uses
 * those views after scanVideos has filled a fresh videos list. Here the list is an instance field
 * that each scan recreates, not a static list created in onCreateView.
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

public class VideoFragment extends Fragment {
    RecyclerView recyclerView;
    ArrayList<MediaItem> videos;
     File[] files;
    File directory;
    VideoAdapter adapter;
    RelativeLayout noDataLayout;
    TextView noDataText;
    View rootView;
    File galleryFolder = new File(Environment.
            getExternalStorageDirectory() + "/GlitchMe/");

    private void setupVideoGrid() {
        scanVideos();
        recyclerView = rootView.findViewById(R.id.video_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Flips the order that listFiles returned before the adapter sees it, the same as the
        // image grid.
        Collections.reverse(videos);
        adapter = new VideoAdapter(getActivity(), videos);
        recyclerView.setAdapter(adapter);
        // With at least one video, the empty-state layout is hidden. Otherwise it stays visible
        // and shows the message.
        if (adapter.getItemCount() > 0) {
            noDataLayout.setVisibility(View.INVISIBLE);
        } else {
            noDataText.setText("No Glitch Videos yet.");
        }
    }

    /**
     * If storage is not mounted, a toast is shown and directory keeps its earlier value, which is
     * null on the first call.
     */
    private void scanVideos() {
        boolean sdCardExists = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExists) {
            directory = new File(galleryFolder + File.separator);
            Log.e("file location", directory.toString());
        } else
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        // A new list on each scan, so repeated calls do not pile up duplicates. It stays empty
        // when no directory has been resolved.
        videos = new ArrayList<>();
        if (directory != null && directory.isDirectory()) {
            files = directory.listFiles();
            Log.e("file length", "" + (files == null ? 0 : files.length));
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String currentPath = files[i].getAbsolutePath();
                    // Matches ".mp4" anywhere in the full path, not only at the end:
                    // "clip.mp4.bak" is kept and "clip.MP4" is not.
                    if (
                            (currentPath.contains(".mp4"))
                            ) {
                        MediaItem newItem = new MediaItem();
                        newItem.setPath(currentPath);
                        // Video items get no name; only the path and the visible flag are set.
                        newItem.setVisible(false);
                        videos.add(newItem);
                    }
                    Log.e("file path string ", currentPath);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_video_display,container,false);
        recyclerView = rootView.findViewById(R.id.video_list);
        noDataLayout = rootView.findViewById(R.id.nodata);
        noDataText = rootView.findViewById(R.id.text);
        setupVideoGrid();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
