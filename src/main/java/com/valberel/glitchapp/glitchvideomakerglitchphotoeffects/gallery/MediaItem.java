/*
 * Holds one gallery entry: a file path, a display name and a visible flag, all set through setters
 * after the no-argument constructor.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.gallery;

public class MediaItem {
    /**
     * A boxed Boolean, so it is null until setVisible is called.
     */
    public Boolean visible;
    private String path;
    private String name;

    public MediaItem() {
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }
}
