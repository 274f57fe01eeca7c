/*
 * Checks that PlayerState.reshuffle fills shuffledOrder with every queue position except the
 * current one when shuffle is on, and empties it when shuffle is off. The test sets the shared
 * static fields directly before each call.
 */
package com.gallatra.musicplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallatra.musicplayer.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PlayerStateTest {

    @Test
    public void reshuffleLeavesOutTheCurrentSongAndClearsWhenShuffleIsOff() {
        PlayerState.playlist = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            PlayerState.playlist.add(new Song(i, null, "s" + i, "a", "b", "/p" + i, 1, 1, 1000, 0));
        }
        PlayerState.currentIndex = 2;
        PlayerState.shuffle = true;
        PlayerState.reshuffle();
        // With four songs and current index 2, the order must hold exactly 0, 1 and 3. The set
        // comparison ignores order, so the size check below is what catches a duplicate.
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 3)), new HashSet<>(PlayerState.shuffledOrder));
        assertEquals(3, PlayerState.shuffledOrder.size());

        PlayerState.shuffle = false;
        PlayerState.reshuffle();
        assertTrue(PlayerState.shuffledOrder.isEmpty());
    }
}
