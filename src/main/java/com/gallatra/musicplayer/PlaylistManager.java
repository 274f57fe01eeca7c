/*
 * Process-wide playlist holding one list of videos and the id of the current one, with wrap-around
 * next and previous lookup. Callers load the list with setVideos, mark the playing item with
 * setCurrentId, and then ask for next or previous, which find the current item by id on each call.
 * Neither method moves the current id, so the caller must set it again after switching.
 */
package com.gallatra.musicplayer;

import com.gallatra.musicplayer.model.Video;

import java.util.ArrayList;
import java.util.List;

public class PlaylistManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile PlaylistManager instance;

    /**
     * 0 until setCurrentId is called; an id matching no video makes the lookups act as if the
     * first item were current.
     */
    private long currentId = 0;
    private final List<Video> videos = new ArrayList<>();

    public static PlaylistManager getInstance() {
        if (instance == null) {
            synchronized (PlaylistManager.class) {
                if (instance == null) {
                    instance = new PlaylistManager();
                }
            }
        }
        return instance;
    }

    public void setVideos(List<Video> videos) {
        this.videos.clear();
        // Copies the references into the internal list, so later changes to the caller's list do
        // not change the playlist.
        this.videos.addAll(videos);
    }

    public void clear() {
        videos.clear();
    }

    public void removeById(long id) {
        for (Video video : videos) {
            if (video.getId() == id) {
                // The break right after removing ends the loop, so the iterator never advances
                // over the changed list; only the first match is removed.
                videos.remove(video);
                break;
            }
        }
    }

    public Video getVideo(int index) {
        return videos.get(index);
    }

    public List<Video> getVideos() {
        // Returns the internal list itself, so changes made through it change the playlist.
        return videos;
    }

    public int indexOfCurrent() {
        // Falls back to 0 when no video has currentId, including on an empty list.
        int index = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == currentId) {
                index = i;
                break;
            }
        }
        return index;
    }

    public long getCurrentId() {
        return currentId;
    }

    public Video next() {
        if (videos.isEmpty()) return null;
        int index = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == currentId) {
                index = i;
                break;
            }
        }
        // Steps forward and wraps: with 3 videos and the current at index 2, index becomes 3 and
        // resets to 0; with no match, index 0 becomes 1.
        index++;
        if (index >= videos.size()) {
            index = 0;
        }
        return videos.get(index);
    }

    public Video previous() {
        if (videos.isEmpty()) return null;
        int index = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == currentId) {
                index = i;
                break;
            }
        }
        // Steps back and wraps: a current item at index 0, or no match, gives -1, which becomes
        // size - 1, the last video.
        index--;
        if (index < 0) {
            index = videos.size() - 1;
        }
        return videos.get(index);
    }

    public void setCurrentId(long id) {
        this.currentId = id;
    }

    public void updateVideo(Video changed) {
        for (Video video : videos) {
            // Copies only title and path onto the stored video; other fields keep their old
            // values, and nothing happens when no id matches.
            if (video.getId() == changed.getId()) {
                video.setTitle(changed.getTitle());
                video.setPath(changed.getPath());
                break;
            }
        }
    }
}
