/*
 * Stand-in for the EZFilter library's render pipeline. No GL runs and no encoder is here: it keeps
 * its input, its filter stages, its recording target and whether it records. A captured frame is
 * the input picture, or for a camera a blank frame of the preview size; stopping a recording
 * writes the target file, empty.
 */
package cn.ezandroid.ezfilter.b;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

import cn.ezandroid.ezfilter.b.b.a.a_2;

public class h {
    private final Object input;
    private final Bitmap frame;
    private final List<d> filters;
    private final String outputPath;
    private final boolean recordable;
    private boolean recording;

    public h(Object input, Bitmap frame, List<d> filters, String outputPath, boolean recordable) {
        this.input = input;
        this.frame = frame;
        this.filters = filters;
        this.outputPath = outputPath;
        this.recordable = recordable;
    }

    /** Adds a filter stage at the end. */
    public void a(d filter) {
        filters.add(filter);
    }

    /** Removes a filter stage. */
    public void b(d filter) {
        filters.remove(filter);
    }

    /** Recording? */
    public boolean g() {
        return recording;
    }

    /** Starts recording into the target, if the pipeline was built to record. */
    public void h() {
        recording = recordable;
    }

    /** Stops recording and closes the target file. */
    public void i() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            new File(outputPath).createNewFile();
        } catch (IOException e) {
            Log.e("EZFilter", "Cannot write " + outputPath, e);
        }
    }

    /** Hands the current frame to callback. */
    public void a(a_2 callback, boolean withFilters) {
        callback.a(frame);
    }
}
