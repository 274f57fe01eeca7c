/*
 * Album model that adds an artist name and a track count to the id, title and created time kept by
 * Entity.
 */
package com.gallatra.musicplayer.model;

public class Album extends Entity {

    private final String artist;
    private final int numOfTracks;

    public Album(long id, String title, String artist, String albumArt, int numOfTracks, long createdTime) {
        super(id, title, createdTime);
        this.artist = artist;
        this.numOfTracks = numOfTracks;
    }

    public String getArtist() {
        return artist;
    }

    public int getNumOfTracks() {
        return numOfTracks;
    }
}
