/*
 * Holds one audio track's metadata on top of the id, title and date-added kept by Entity, and
 * orders songs for sorting. Ordering is driven by the static sortBy and sortOrder fields, so every
 * Song compares by the same rule at once. Set both before sorting a list.
 */
package com.gallatra.musicplayer.model;

import android.net.Uri;

import androidx.annotation.NonNull;

public class Song extends Entity implements Comparable<Song> {

    /**
     * 0 orders by lowercased title and 1 by creation time. Any other value makes every pair
     * compare equal, so a stable sort leaves the list in its current order.
     */
    public static int sortBy;
    /**
     * 0 is ascending. Any other value reverses the comparison, giving descending order.
     */
    public static int sortOrder;
    private long duration;
    private String album;
    private String artist;
    private long albumId;
    private String path;
    private long artistId;
    private Uri uri;
    public boolean playByFolder = false;
    public boolean isConvertFile = false;

    public Song(long id, Uri uri,
                String title,
                String album,
                String artist,
                String path,
                long albumId, long artistId, long duration, long dateAdded) {
        super(id, title, dateAdded);
        this.uri = uri;
        this.artist = artist;
        this.path = path;
        this.albumId = albumId;
        this.album = album;
        this.artistId = artistId;
        this.duration = duration;
    }

    /**
     * This shorter form leaves uri, album, albumId and artistId unset: null for the object fields
     * and 0 for the ids.
     */
    public Song(long id,
                String title,
                String artist,
                String path,
                long duration, long dateAdded) {
        super(id, title, dateAdded);
        this.path = path;
        this.duration = duration;
        this.artist = artist;
    }

    @Override
    public int compareTo(@NonNull Song o) {
        if (sortBy == 0) {
            if (sortOrder == 0) {
                // Lowercasing both sides makes "abc" and "ABC" equal and puts "b" after "A".
                // Titles must be non-null here.
                return this.getTitle().toLowerCase().compareTo(o.getTitle().toLowerCase());
            } else {
                return o.getTitle().toLowerCase().compareTo(this.getTitle().toLowerCase());
            }
        } else if (sortBy == 1) {
            if (sortOrder == 0) {
                // Long.compare is used instead of subtracting the two times, which could overflow
                // an int result.
                return Long.compare(this.getCreatedTime(), o.getCreatedTime());
            } else {
                return Long.compare(o.getCreatedTime(), this.getCreatedTime());
            }
        }
        return 0;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getAlbum() {
        return album;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
