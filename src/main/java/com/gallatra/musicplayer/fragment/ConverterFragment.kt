/*
 * Shows a toolbar screen that holds a song list for conversion and passes outside events on to
 * that list. onViewCreated wires the toolbar and commits a SongListFragment into the
 * layout_list_song container through the child fragment manager. The three public methods later
 * find that child by its container id and forward each call to it. If the child is missing or is
 * some other type, these methods do nothing.
 */
package com.gallatra.musicplayer.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FragmentMp3ConverterBinding
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.activity.MainActivity
import com.gallatra.musicplayer.model.Song

class ConverterFragment : Fragment() {

    private lateinit var binding: FragmentMp3ConverterBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMp3ConverterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { v: View? -> onNavigateClick(v) }
        // Only the search item is consumed. Returning false for any other item leaves it to other
        // handlers.
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item != null && item.itemId == R.id.action_search) {
                // The search screen replaces the activity's content_layout, not this fragment's
                // child container. It goes on the back stack, so Back returns here.
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.content_layout,
                        SearchFragment.newInstance()
                    )
                    .addToBackStack(null)
                    .commit()
                return@setOnMenuItemClickListener true
            }
            false
        }

        // The list is a child fragment and follows this fragment's lifecycle. Using replace keeps
        // a single list in the container even when the view is created again.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.layout_list_song,
                SongListFragment.newInstance(9, getString(R.string.mp3_convert), -11)
            )
            .commit()
    }

    private fun onNavigateClick(v: View?) {
        if (activity is MainActivity) {
            (activity as MainActivity).openDrawer()
        }
    }

    fun scrollToPlayingSong() {
        val fragment =
            childFragmentManager.findFragmentById(R.id.layout_list_song)
        if (fragment is SongListFragment) {
            fragment.scrollToPlayingSong()
        }
    }

    fun applySongChange(song: Song, isRemove: Boolean) {
        val fragment =
            childFragmentManager.findFragmentById(R.id.layout_list_song)
        if (fragment is SongListFragment) {
            if (isRemove) {
                fragment.removeSongFromAdapter(song)
            } else {
                fragment.updateSongInList(song)
            }
        }
    }

    fun handleSongMessage(msg: Message) {
        val fragment = childFragmentManager.findFragmentById(R.id.layout_list_song)
        if (fragment is SongListFragment) {
            // A non-null obj is treated as the Song to remove, and the cast fails at runtime if it
            // holds another type. A null obj means a general refresh.
            if (msg.obj != null) {
                fragment.removeSongFromAdapter(msg.obj as Song)
            } else {
                fragment.refreshOrScrollToPlaying()
            }
        }
    }
}
