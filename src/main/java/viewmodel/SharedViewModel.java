/*
 * Keeps the last picked video in one LiveData, so observers of getSelectedVideo receive it and
 * every later pick.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallatra.musicplayer.model.Video;

/**
 * Activity-scoped hand-over of the video picked in the playing list to the player that shows it.
 */
public class SharedViewModel extends ViewModel {
    private final MutableLiveData<Video> selectedVideo = new MutableLiveData<>();

    public void selectVideo(Video video) {
        // setValue must be called on the main thread, and it notifies active observers right away.
        selectedVideo.setValue(video);
    }

    public LiveData<Video> getSelectedVideo() {
        return selectedVideo;
    }
}
