/*
 * Mutable holder for one media folder, filled field by field through setters. parentDir and
 * dateModified have setters here but no getters. Its natural order is its name, which lets a list
 * of folders be sorted directly.
 */
package com.gallatra.musicplayer.model;

import androidx.annotation.NonNull;

/**
 * A folder row for the music and video folder lists. Folders sort by name, ignoring case.
 */
public class Folder implements Comparable<Folder> {

    private long id;
    private String path;
    private String name;
    private String parentDir;
    private int fileCount;
    private long dateModified;
    private String previewPath;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setParentDir(String parentDir) {
        this.parentDir = parentDir;
    }

    /**
     * The number of media files in the folder: songs for a music folder, videos for a video
     * folder.
     */
    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * Path of a file in the folder whose picture stands for the folder.
     */
    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    @Override
    public int compareTo(@NonNull Folder o) {
        // Names that differ only in case compare as 0, so "Rock" and "rock" tie and a sorted set
        // keeps only one of them; a null name on either side throws NullPointerException.
        return String.CASE_INSENSITIVE_ORDER.compare(name, o.name);
    }
}
