/*
 * Stand-in for the EZFilter library's entry point, which builds a GL render pipeline from a
 * picture or a camera, through filter stages, into a view and a video encoder. The renderer, the
 * camera frame source and the encoder are not rebuilt here: the pipeline keeps what it is built
 * from and draws nothing (see cn.ezandroid.ezfilter.b.h).
 */
package cn.ezandroid.ezfilter;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraDevice;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

import cn.ezandroid.ezfilter.b.d;
import cn.ezandroid.ezfilter.b.h;
import cn.ezandroid.ezfilter.environment.SurfaceFitView;

public class EZFilter {

    /** Starts a pipeline over a still picture. */
    public static Builder a(Bitmap bitmap) {
        return new Builder(bitmap, bitmap);
    }

    /** Starts a pipeline over a camera's frames at the preview size; here a frame is blank. */
    public static Builder a(CameraDevice camera, Size previewSize) {
        return new Builder(camera, Bitmap.createBitmap(previewSize.getWidth(), previewSize.getHeight(),
                Bitmap.Config.ARGB_8888));
    }

    public static class Builder {
        private final Object input;
        private final Bitmap frame;
        private final List<d> filters = new ArrayList<>();
        private String outputPath;
        private boolean recordable;

        private Builder(Object input, Bitmap frame) {
            this.input = input;
            this.frame = frame;
        }

        /** Adds a filter stage. */
        public Builder b(d filter) {
            filters.add(filter);
            return this;
        }

        /** Sets the recording target: the video file, whether to record, and with sound. */
        public Builder b(String outputPath, boolean record, boolean withSound) {
            this.outputPath = outputPath;
            this.recordable = record;
            return this;
        }

        /** Builds the pipeline shown in view. */
        public h c(SurfaceFitView view) {
            return new h(input, frame, filters, outputPath, recordable);
        }
    }
}
