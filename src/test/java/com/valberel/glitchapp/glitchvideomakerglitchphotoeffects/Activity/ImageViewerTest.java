/*
 * Robolectric tests of the image viewer that a My Work image tile opens. Each test places files in
 * the GlitchMe folder through MyWorkTest.place and reaches the viewer by real navigation: home,
 * then My Work, then a tile click, then the activity built from the intent that click started. The
 * tests then drive the viewer's pager, share, delete and back controls. Expected paths are read
 * from the static ImageAdapter.items, which the grid and the viewer share. The delete tests
 * register MediaRows, so the media row the viewer removes can be checked.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.gallery.ImageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

/** The image viewer, opened from a My Work image tile. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Before
    public void mountStorage() {
        // My Work lists the folder only while storage reports mounted; MyWorkTest shows that
        // MEDIA_REMOVED gives a toast and no list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * The viewer receives the same extras the grid sends. findViewHolderForAdapterPosition returns
     * null for a position with no laid-out holder, so position must be one that the 360 by 640
     * grid shows.
     */
    private static ImageViewActivity openViewerAt(int position) {
        MyCreation myWork = MyWorkTest.openMyWork();
        MyWorkTest.grid(myWork, R.id.imgGridRecyclerView).findViewHolderForAdapterPosition(position)
                .itemView.performClick();
        // getNextStartedActivity takes the intent the tile click started, so the viewer is built
        // with the Position and Vplay extras the grid put on it.
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class,
                shadowOf(myWork).getNextStartedActivity()).setup().get();
        // Without this layout pass the pager has no measured size, and assertOnScreen would see no
        // height.
        MyWorkTest.layWindowOut(viewer);
        return viewer;
    }

    @Test
    public void pagesThroughTheImagesAndSharesTheShownOne() throws IOException {
        MyWorkTest.place("a.jpg", "b.png", "c.gif");
        ImageViewActivity viewer = openViewerAt(0);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        MyWorkTest.assertOnScreen(pager);
        // A count of 3 shows that .png and .gif are listed along with .jpg.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // Passing false moves to page 2 at once, without a smooth scroll, so the share click reads
        // page 2 as the shown one.
        pager.setCurrentItem(2, false);
        viewer.findViewById(R.id.sharesc).performClick();
        // The share click starts a chooser, and the send intent it wraps is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The expected stream is the file at index 2 of the shared list, the one the pager shows
        // after the move.
        assertEquals(Uri.fromFile(new File(ImageAdapter.items.get(2).getPath())),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheShownImageAndReopensAtItsIndex() throws IOException {
        // The three paths become rows 0, 1 and 2, so a deletion through MediaStore nulls the
        // matching entry in media.paths.
        MediaRows media = MediaRows.of(MyWorkTest.place("a.jpg", "b.jpg", "c.jpg"));
        ImageViewActivity viewer = openViewerAt(1);
        // The file is taken before the click, because the list shrinks afterwards.
        File shown = new File(ImageAdapter.items.get(1).getPath());

        viewer.findViewById(R.id.deleteshare).performClick();
        viewer.findViewById(R.id.view_pager).requestLayout(); // as a page's image arriving does
        // This second layout pass runs the pager against the shortened list after the removal.
        MyWorkTest.layWindowOut(viewer);
        assertFalse(shown.exists());
        assertEquals(2, ImageAdapter.items.size());
        assertFalse(media.paths.contains(shown.getAbsolutePath()));
        // Exactly one null among three rows shows that the delete removed one row, and the
        // assertion before it shows that it was the shown image's row.
        assertEquals(1, Collections.frequency(media.paths, null));
        Intent again = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), again.getComponent().getClassName());
        // The viewer restarts itself at 1, the index the deleted image had, and finishes this
        // instance.
        assertEquals(1, again.getIntExtra("Position", -1));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deletingTheOnlyImageLeavesNothingToShareOrDelete() throws IOException {
        // One file and its row; deleting it leaves the list empty.
        MediaRows.of(MyWorkTest.place("a.jpg"));
        ImageViewActivity viewer = openViewerAt(0);
        viewer.findViewById(R.id.deleteshare).performClick();
        // The restart that follows the delete is built, so the viewer is checked with no images
        // left.
        ActivityController<ImageViewActivity> again = Robolectric.buildActivity(ImageViewActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup();
        MyWorkTest.layWindowOut(again.get());
        again.get().findViewById(R.id.sharesc).performClick();
        again.get().findViewById(R.id.deleteshare).performClick();
        // With no image, neither the share click nor the delete click starts any activity.
        assertEquals(null, shadowOf(again.get()).getNextStartedActivity());
        MainActivityTest.assertBannersLiveAndRelease(again);
    }

    @Test
    public void backAndTheBackIconOpenMyWorkOnImages() throws IOException {
        MyWorkTest.place("a.jpg");
        ImageViewActivity viewer = openViewerAt(0);
        viewer.findViewById(R.id.imageViewback).performClick();
        Intent back = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MyCreation.class.getName(), back.getComponent().getClassName());
        // "secondcall" marks My Work as reached from the viewer, unlike "maincall" from home.
        assertEquals("secondcall", back.getStringExtra("callingactivity"));
        assertTrue(viewer.isFinishing());
        MyCreation myWork = Robolectric.buildActivity(MyCreation.class, back).setup().get();
        // Opened with "secondcall", My Work starts on tab 1, the images tab; from home it starts
        // on tab 0.
        assertEquals(1, ((ViewPager) myWork.findViewById(R.id.my_work_pager)).getCurrentItem());
    }
}
