/*
 * Video model built from one media store row; everything except path and isNew is fixed at
 * construction.
 */
package com.gallatra.musicplayer.model;

import android.net.Uri;

/**
 * One video of the media store. createdAt is in seconds (the store's DATE_MODIFIED), duration in
 * milliseconds. A video counts as new until it is first played.
 */
public class Video extends Entity {
    private String path;
    private final long duration;
    private final long size;
    private final String resolution;
    private final Uri uri;
    /**
     * Starts true for every instance, so the flag lasts only as long as this object; a Video
     * rebuilt from the store reads as new again.
     */
    private boolean isNew = true;

    public Video(long id, String title, String path, long duration, long size, String resolution,
                 long createdAt, Uri uri) {
        super(id, title, createdAt);
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.resolution = resolution;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Alias of getCreatedTime; both return the seconds value passed in as createdAt.
     */
    public long getCreatedAt() {
        return getCreatedTime();
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
