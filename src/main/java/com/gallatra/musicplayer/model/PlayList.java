/*
 * Playlist model: an Entity whose created-time slot holds the dateModified passed in, plus a song
 * count.
 */
package com.gallatra.musicplayer.model;

public class PlayList extends Entity {

    private final int numOfSong;

    public PlayList(long id, String title, int numOfSong, long dateModified) {
        super(id, title, dateModified);
        this.numOfSong = numOfSong;
    }

    public int getNumOfSong() {
        return numOfSong;
    }
}
