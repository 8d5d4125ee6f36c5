/*
 * Robolectric tests of the My Work screen, plus helpers that the viewer and video tests share.
 * place writes empty files into GlitchMe under external storage. openMyWork reaches My Work
 * through the home menu's click, so the screen gets the extras real navigation gives it. laidOut
 * and layWindowOut force a measure and layout pass at 360 by 640, which the grids and pagers need
 * before view holders and pages exist. assertOnScreen checks that a view shows some height.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.R;
import com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.gallery.ImageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** My Work over the GlitchMe folder, from the home menu's My Work. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

    @Before
    public void mountStorage() {
        // The folder is listed only while storage reports mounted; one test switches it to removed
        // itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Places empty files in GlitchMe. */
    static File[] place(String... names) throws IOException {
        // GlitchMe under the external storage directory is the folder that My Work lists.
        File folder = new File(Environment.getExternalStorageDirectory(), "GlitchMe");
        // The result is not checked, because mkdirs returns false when the folder already exists,
        // as on a second call within a test.
        folder.mkdirs();
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(folder, names[i]);
            // createNewFile returns false for an existing file, so placing the same name twice
            // within a test fails here.
            assertTrue(files[i].createNewFile());
        }
        return files;
    }

    static MyCreation openMyWork() {
        // Going through home makes My Work receive "maincall", so it opens on the videos tab.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.mywork).performClick();
        MyCreation myWork = Robolectric.buildActivity(MyCreation.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Runs any work the screens posted to the main thread before the caller inspects My Work.
        shadowOf(Looper.getMainLooper()).idle();
        return myWork;
    }

    /** Lays a view out at a phone's 360 by 640 pixels, so that it makes its children. */
    static <T extends View> T laidOut(T view) {
        // EXACTLY specs force 360 by 640 whatever the view's layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 640);
        return view;
    }

    /** Lays a screen's whole window out again, as the user's phone would. */
    static void layWindowOut(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // Marking the tree as needing layout makes the measure pass reach views that were already
        // laid out at this same size, instead of being skipped.
        decor.requestLayout();
        laidOut(decor);
    }

    /** Asserts that the user sees some height of the view. */
    static void assertOnScreen(View view) {
        Rect seen = new Rect();
        // getGlobalVisibleRect returns false for a view that is not shown at all, and the height
        // check also rejects a shown view of zero height.
        assertTrue(view.getGlobalVisibleRect(seen) && seen.height() > 0);
    }

    static RecyclerView grid(MyCreation myWork, int id) {
        // Only the recycler is laid out, which is enough for it to bind holders that
        // findViewHolderForAdapterPosition can return.
        return laidOut(myWork.findViewById(id));
    }

    @Test
    public void listsTheVideosAndImagesOfTheFolderOnTheVideosTab() throws IOException {
        // Of the seven names, the counts below take 1 video (clip.mp4) and 4 images (a.jpg,
        // b.jpeg, c.png, d.gif). notes.txt is not listed, and neither is e.JPG with its uppercase
        // extension.
        place("clip.mp4", "a.jpg", "b.jpeg", "c.png", "d.gif", "notes.txt", "e.JPG");
        MyCreation myWork = openMyWork();
        assertEquals(0, ((ViewPager) myWork.findViewById(R.id.my_work_pager)).getCurrentItem());
        assertEquals(1, grid(myWork, R.id.video_list).getAdapter().getItemCount());
        assertEquals(4, grid(myWork, R.id.imgGridRecyclerView).getAdapter().getItemCount());

        // Back on My Work leads to home and finishes My Work.
        myWork.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(myWork).getNextStartedActivity().getComponent().getClassName());
        assertTrue(myWork.isFinishing());
    }

    private static String emptyText(MyCreation myWork, int gridId) {
        // The grid's parent is its page, and the page holds the nodata view and its label.
        View page = (View) myWork.findViewById(gridId).getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.nodata).getVisibility());
        return ((TextView) page.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void anEmptyFolderSaysSoAndMissingStorageToasts() {
        MyCreation myWork = openMyWork();
        assertEquals("No Glitch Videos yet.", emptyText(myWork, R.id.video_list));
        assertEquals("No Glitch Images yet.", emptyText(myWork, R.id.imgGridRecyclerView));

        // With storage removed, the test checks that reopening My Work shows the error toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        openMyWork();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageTapOpensTheViewerAtThatImage() throws IOException {
        place("a.jpg", "b.jpg");
        MyCreation myWork = openMyWork();
        RecyclerView images = grid(myWork, R.id.imgGridRecyclerView);
        // Position 1 is the second image tile.
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(myWork).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("Position", -1));
        // Vplay carries the path of the tapped item, at the same index as Position.
        assertEquals(ImageAdapter.items.get(1).getPath(), viewer.getStringExtra("Vplay"));
        assertTrue(myWork.isFinishing());
    }

    @Test
    public void aVideoTapOpensTheVideoScreenOnThatFile() throws IOException {
        File clip = place("clip.mp4")[0];
        MyCreation myWork = openMyWork();
        grid(myWork, R.id.video_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent video = shadowOf(myWork).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), video.getComponent().getClassName());
        // videourl carries the absolute path of the tapped file.
        assertEquals(clip.getAbsolutePath(), video.getStringExtra("videourl"));
        assertTrue(myWork.isFinishing());
    }
}
