/*
 * Stand-in for the EZFilter library's render view, which shows a pipeline's frames fitted to the
 * view. No GL runs here, so it is a plain View that draws nothing.
 */
package cn.ezandroid.ezfilter.environment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceFitView extends View {

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(cn.ezandroid.ezfilter.environment.b.a scaleType) {
    }

    public void setRenderMode(int renderMode) {
    }
}
