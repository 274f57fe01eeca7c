/*
 * Shared base for Album, Artist, PlayList and Video, holding a fixed id and created time and a
 * title that can be renamed. Equality and hashing use only the id and the class, so a renamed copy
 * still counts as the same item in collections.
 */
package com.gallatra.musicplayer.model;

/**
 * Base of the library models: an id, a title and a created time in seconds. Two entities of the
 * same class are equal when their ids are equal, so List.remove(Object) finds an item even when
 * the object came from another list.
 */
public class Entity {

    private final long id;
    private String title;
    private final long createdTime;

    public Entity(long id, String title, long createdTime) {
        this.id = id;
        this.title = title;
        this.createdTime = createdTime;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass instead of instanceof keeps an Album and an Artist with the same id
        // unequal, and keeps an AlbumAds from equalling a real Album.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((Entity) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
