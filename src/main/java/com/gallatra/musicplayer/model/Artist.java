/*
 * Artist model that adds a track count, read through getNumOfTracks, to Entity's id, title and
 * created time.
 */
package com.gallatra.musicplayer.model;

public class Artist extends Entity {

    private final int numOfTracks;

    public Artist(long id, String title, int numOfAlbums, int numOfTracks, long createdTime) {
        super(id, title, createdTime);
        this.numOfTracks = numOfTracks;
    }

    public int getNumOfTracks() {
        return numOfTracks;
    }
}
