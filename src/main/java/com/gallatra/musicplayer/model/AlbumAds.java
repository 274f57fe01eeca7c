/*
 * Album subclass built with id 0, null strings and zero counts; two instances always compare equal
 * under Entity.equals.
 */
package com.gallatra.musicplayer.model;

/**
 * Marks the place of a native ad cell in the album grid. It carries no album data.
 */
public class AlbumAds extends Album {

    public AlbumAds() {
        super(0, null, null, null, 0, 0);
    }
}
