/*
 * Stand-in for the EZFilter library's frame capture callback.
 */
package cn.ezandroid.ezfilter.b.b.a;

import android.graphics.Bitmap;

public interface a_2 {
    /** Receives the captured frame. */
    void a(Bitmap bitmap);
}
