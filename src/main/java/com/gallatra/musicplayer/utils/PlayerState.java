/*
 * Process-wide playback state in public static fields that other classes read and assign directly;
 * NotificationHelper, for example, reads the playlist, current index and pause flag.
 */
package com.gallatra.musicplayer.utils;

import com.gallatra.musicplayer.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerState {
    public static List<Song> playlist = new ArrayList<>();
    public static List<Integer> shuffledOrder = new ArrayList<>();
    public static long songListId = -1;
    public static long currentSongId = -1;
    public static int currentIndex = -1;
    public static int songType = 0;
    public static String currentPath = null;

    public static boolean isLoading = false;
    public static boolean isPaused = true;
    public static boolean shuffle = false;
    public static boolean repeatOne = false;
    public static boolean repeatAll = false;
    public static boolean isVideo = false;
    public static boolean active = false;

    /**
     * When shuffle is on, this builds a random order of playlist indices without currentIndex; for
     * example, size 4 with index 2 yields three entries, such as [3, 0, 1].
     */
    public static void reshuffle() {
        if (shuffle) {
            shuffledOrder.clear();
            for (int i = 0; i < playlist.size(); i++) {
                shuffledOrder.add(i);
            }
            Collections.shuffle(shuffledOrder);
            if (currentIndex != -1) {
                // The Integer cast selects remove(Object), so it deletes the value currentIndex,
                // not the element at that position.
                shuffledOrder.remove((Integer) currentIndex);
            }
        } else {
            shuffledOrder.clear();
        }
    }
}
