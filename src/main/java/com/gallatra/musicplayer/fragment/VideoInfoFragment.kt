/*
 * Previews a local video with ExoPlayer and exports its audio track as an MP3 into a
 * VideoConverter folder under the public Music directory. onCreate resolves the output folder.
 * onViewCreated reads the arguments, locks the drawer, wires the controls, then builds and
 * prepares the player. A convert tap opens either the upgrade dialog or the name dialog, which
 * calls startAudioExtraction. Converter callbacks are posted to the main thread, where they drive
 * the saving overlay and end in onExportFinished. A visible saving overlay means an export is
 * running, and while it is visible navigateBack does nothing.
 */
package com.gallatra.musicplayer.fragment

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.binding.ConvertToMp3Binding
import audio.AudioConverter
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.FileDataSource
import com.recorder.music.bstech.videoplayer.R
import com.gallatra.musicplayer.MyApplication
import com.gallatra.musicplayer.activity.MainActivity
import com.gallatra.musicplayer.utils.Analytics
import com.gallatra.musicplayer.utils.AppUtils
import com.gallatra.musicplayer.utils.LogUtils
import com.gallatra.musicplayer.utils.TimeFormatter
import com.gallatra.musicplayer.utils.VideoUtils
import com.gallatra.musicplayer.view.CustomVideoTimelineView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.SerialDisposable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Video converter information screen.
 *
 * This fragment coordinates:
 * - video preview display;
 * - position and timeline updates;
 * - output filename dialog handling;
 * - MP3 conversion start and completion dialogs.
 */
class VideoInfoFragment: Fragment() {

    companion object {
        /** Interval used for queued ExoPlayer progress refreshes. */
        const val PROGRESS_INTERVAL_MS = 250L
        /** Number of conversions after which the free-use indicator is replaced by the VIP badge. */
        const val FREE_USE_LIMIT = 3

        /** Creates the screen for the given video title and path. */
        @JvmStatic
        fun newInstance(videoTitle: String, videoPath: String): VideoInfoFragment {
            // The two keys here must match the ones read in onViewCreated, or the screen sees a
            // null path and pops itself.
            return VideoInfoFragment().also { infoFragment ->
                infoFragment.arguments = Bundle().apply {
                    putString("video_path", videoPath)
                    putString("video_name", videoTitle)
                }
            }
        }
    }

    /**
     * Assigned in onCreateView. Reading it before then throws, because it is lateinit.
     */
    private lateinit var binding: ConvertToMp3Binding
    /**
     * Built in onViewCreated and released in onDestroyView. Listeners, the seek bar and the
     * progress interval use it only in between.
     */
    private lateinit var exoPlayer: ExoPlayer
    /**
     * Absolute path of Music/VideoConverter, set in onCreate before any view code reads it.
     */
    private lateinit var outputFolder: String

    /** Path of the video to convert. */
    private var videoPath: String? = null
    /** Video name used for the toolbar title and the default output name. */
    private var videoName: String? = null
    /** Set when playback reaches the end so the next play restarts from the beginning. */
    private var playbackEnded = false
    /** Time of the last convert click, used to ignore taps within 300 ms of each other. */
    private var lastClickTime: Long = 0
    /** Output filename dialog, checked when a playback error occurs. */
    private var dialog: AlertDialog? = null
    /**
     * Set when the main activity was already in lock state 1 on entry, so `onDestroyView` does not
     * reset it.
     */
    private var skipMainActivityReset: Boolean = false

    /** Converter for the current MP3 export; cancelled from the cancel button. */
    private var audioConverter: AudioConverter = AudioConverter()

    /**
     * Converter callbacks post their UI work through this handler, so views are touched on the
     * main thread whatever thread calls the listener.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds at most one progress subscription. Setting a new value disposes the previous one, so
     * set(null) is how updates stop.
     */
    private val progressDisposable = SerialDisposable()

    /**
     * Shows the final output-name dialog used before extracting audio.
     *
     * The generated default name prefers the source video name and appends an index if the file
     * already exists in the app's output folder.
     */
    private fun showSaveDialog() {
        // The timestamp uses a fixed US locale so its digits stay ASCII on every device. This name
        // is kept only when videoName is null.
        val audioName = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).let {
            val currentDate = it.format(Date())
            String.format("Music_%s", currentDate)
        }
        var audioFilename = audioName

        videoName?.also {
            // Keeps the text before the first dot, and the whole name if the dot is at index 0 or
            // absent. "clip.final.mp4" becomes "clip", while ".hidden" stays ".hidden".
            val baseName = it.substring(0, it.indexOf(".", 0, false).takeIf { index -> index > 0 } ?: it.length)
            audioFilename = baseName
            var count = 0
            // Adds a counter until the name is free. If clip.mp3 and "clip (1).mp3" both exist,
            // the loop ends at "clip (2)".
            while (File(outputFolder, "$audioFilename.mp3").exists()) {
                count += 1
                audioFilename = "$baseName ($count)"
            }
        }

        // Returning "" drops the inserted text and returning null accepts it. The check asks
        // whether the illegal list contains the whole inserted chunk, so one typed '?' is dropped.
        // A deletion has an empty source and gets "", which is the same empty replacement.
        val filter = InputFilter { source, _, _, _, _, _ ->
            if (source == null) {
                null
            } else {
                val illegalChars = "/<>*\":?|\\"
                if (illegalChars.contains("$source")) "" else null
            }

        }

        // The cancel button has no listener, so it only dismisses the dialog.
        val builder = AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.title)
            .setNegativeButton(android.R.string.cancel, null)

        // Inflated with no parent, so the root's layout params are ignored. The view is handed to
        // the builder straight away.
        val v: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_edit_content, null).apply {
                builder.setView(this)
            }

        // Throws if the layout has no edit_text view.
        val editText: AppCompatEditText = v.findViewById(R.id.edit_text)!!
        editText.setText(audioFilename)
        editText.setFilters(arrayOf(filter))

        // Builder buttons dismiss the dialog on tap. When the name is taken, the user sees the
        // toast and must tap convert again.
        builder.setPositiveButton(R.string.menu_save) { _, _ ->
            val outputFile = "${editText.text.toString().trimStart('.')}.mp3".run {
                File(outputFolder, this)
            }

            // The existence check uses the same trimmed name that is later passed to
            // startAudioExtraction, so the file checked is the file written.
            if (outputFile.exists()) {
                Toast.makeText(context, R.string.msg_file_name_exist, Toast.LENGTH_SHORT).show()
            } else {
                ("${editText.text}".let { text ->
                    if (text.startsWith(".")) {
                        text.trimStart('.')
                    } else {
                        text
                    }
                }).let { filename ->
                    startAudioExtraction("$filename.mp3")
                }
            }
        }

        // Kept so onPlayerError can tell whether this dialog is on screen.
        dialog = builder.create()
        dialog?.show()
    }

    /** Finalizes the completed export by notifying the media scanner and showing the result dialog. */
    private fun onExportFinished(outputPath: String) {
        // The posted completion may run after the fragment is detached. In that case the file
        // stays on disk but is neither scanned nor announced.
        if (!isAdded) {
            return
        }

        // No MIME type and no callback are given. The scan only makes the new MP3 visible to the
        // media store.
        MediaScannerConnection.scanFile(context, arrayOf(outputPath), null, null)
        // Hiding the overlay also lets navigateBack work again.
        binding.layoutSaving.visibility = View.GONE

        (activity as? MainActivity)?.incrementCounts()

        // OK leaves the screen and asks MainActivity for the converter screen. Cancel keeps this
        // screen open.
        AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle(R.string.menu_save)
            .setMessage(getString(R.string.msg_convert_success))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val backStackCount = activity?.supportFragmentManager?.backStackEntryCount ?: 0
                // With two or more entries, everything down to and including "VideoListFragment"
                // is popped. With one entry, only this screen is popped.
                if (backStackCount >= 2) {
                    activity?.supportFragmentManager
                        ?.popBackStack("VideoListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } else {
                    navigateBack()
                }

                (activity as? MainActivity)?.showConverterFragment()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Starts the custom AudioConverter job and mirrors its callbacks into the loading overlay. */
    private fun startAudioExtraction(fileName: String) {
        // The counter is raised and saved before conversion starts, so failed and canceled exports
        // count too. A stored 2 becomes 3.
        var convertTimes = AppUtils.getMp3ConvertTimes(context)
        convertTimes += 1
        AppUtils.setMp3ConvertTimes(context, convertTimes)
        
        val isPremium = MyApplication.isUnlocked()
        // With FREE_USE_LIMIT at 3, a non-premium user switches to the VIP badge as soon as the
        // third export starts.
        if (!isPremium && convertTimes >= FREE_USE_LIMIT) {
            binding.freeTimeText.visibility = View.GONE
            binding.ivVip.visibility = View.VISIBLE
        }

        binding.layoutSaving.visibility = View.VISIBLE
        binding.progressPercent.progress = 0
        binding.textPercent.text = "${getString(R.string.saving)}0%"

        // This path is passed to the converter, deleted on error or cancel, and scanned on
        // success.
        val outputPath = "$outputFolder${File.separator}$fileName"

        // A fresh converter per export means the cancel button always targets the current job.
        audioConverter = AudioConverter()

        audioConverter
            .setInputPath(videoPath)
            .setOutputPath(outputPath)
            .setDurationUs(VideoUtils.getVideoDuration(videoPath) * 1000L)
            .setListener(object : AudioConverter.ProgressListener {
                // progress is a fraction. 0.426 gives a bar value and label of 43.
                override fun onProgress(progress: Double) {
                    LogUtils.log("startExtractAudioToMp3 progress $progress")
                    mainHandler.post {
                        // Checked inside the posted block because the fragment may detach between
                        // posting and running.
                        if (!isAdded) return@post
                        binding.progressPercent.progress = (progress * 100).roundToInt()
                        binding.textPercent.text =
                            "${getString(R.string.saving)}${(progress * 100).roundToInt()}%"
                    }
                }

                override fun onError(error: Exception?) {
                    LogUtils.log("startExtractAudioToMp3 onFailed ")
                    error?.printStackTrace()
                    // The partial output is deleted before the isAdded check, so it goes even when
                    // the fragment is gone.
                    File(outputPath).delete()
                    if (!isAdded) return
                    mainHandler.post {
                        binding.layoutSaving.visibility = View.GONE
                        // Only the no-audio-track code gets a dialog. Other ConversionException
                        // codes just hide the overlay silently.
                        if (error is AudioConverter.ConversionException) {
                            when (error.code) {
                                AudioConverter.ErrorCode.ERROR_NoAudioTrack_Found -> {
                                    // The dialog cannot be cancelled, so the user must go back.
                                    // The overlay is already hidden here, so navigateBack
                                    // proceeds.
                                    AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                                        .setTitle(R.string.error)
                                        .setMessage(getString(R.string.msg_video_no_sound))
                                        .setPositiveButton(R.string.go_back) { _, _ ->
                                            navigateBack()
                                        }
                                        .setCancelable(false)
                                        .show()
                                }
                                else -> {
                                }
                            }
                        } else {
                            // If the context is already gone, the toast is skipped by returning
                            // from the posted block.
                            Toast
                                .makeText(
                                    context ?: return@post,
                                    getString(R.string.msg_convert_failed),
                                    Toast.LENGTH_SHORT
                                )
                                .show()
                        }
                    }
                }

                override fun onComplete() {
                    LogUtils.log("startExtractAudioToMp3 onCompleted")
                    // onExportFinished repeats the isAdded check on the main thread.
                    mainHandler.post { onExportFinished(outputPath) }
                }

                override fun onCanceled() {
                    LogUtils.log("startExtractAudioToMp3 onCanceled")
                    // Unlike onError, this deletes the file and posts the overlay change without
                    // checking isAdded first.
                    File(outputPath).delete()
                    mainHandler.post {
                        binding.layoutSaving.visibility = View.GONE
                    }
                }
            })
            .start()
    }

    /** Creates the periodic subscription that keeps the time text and seek bar in sync with ExoPlayer. */
    private fun createProgressSubscription(): Disposable {
        // Ticks every 250 ms on the main thread. The bar shows position × 100 / duration, so 30000
        // of 120000 ms gives 25. The empty error handler means a stream error ends updates quietly
        // instead of going to the global Rx error handler.
        return Observable
            .interval(PROGRESS_INTERVAL_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                binding.tvTime.text = TimeFormatter.formatDuration(exoPlayer.currentPosition)
                val progress = exoPlayer.currentPosition * 100F
                binding.seekBarDuration.progress =
                    (progress / exoPlayer.duration).roundToInt()
            }, {

            })
    }

    /** Prepares the preview player and the listener that drives the play button and progress updates. */
    private fun prepareVideoPlayer() {
        // Reads straight from the local file. videoPath is non-null here because onViewCreated
        // checks it first.
        val mediaSource = ProgressiveMediaSource.Factory(FileDataSource.Factory())
            .createMediaSource(
                MediaItem.fromUri(Uri.fromFile(File(videoPath!!)))
            )

        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        // The player is prepared but not started, so the preview waits for the play button.
        exoPlayer.setPlayWhenReady(false)

        exoPlayer.addListener(object : Player.Listener {
            // Keyed on playWhenReady. ic_video_play is shown while playback is requested, and the
            // progress interval runs only then.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                if (playWhenReady) {
                    binding.btnPlayPause.setImageResource(R.drawable.ic_video_play)
                    startProgressUpdates()
                } else {
                    binding.btnPlayPause.setImageResource(R.drawable.ic_video_pause)
                    stopProgressUpdates()
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when (state) {
                    // The duration is only known once the player is ready, so its text is set
                    // here. Progress starts only if the player is actually playing.
                    Player.STATE_READY -> {
                        binding.tvDuration.text =
                            TimeFormatter.formatDuration(exoPlayer.duration)
                        binding.progressBar.visibility = View.GONE

                        if (exoPlayer.isPlaying) {
                            startProgressUpdates()
                            binding.btnPlayPause.setImageResource(R.drawable.ic_video_play)
                        } else {
                            binding.btnPlayPause.setImageResource(R.drawable.ic_video_pause)
                        }
                    }

                    Player.STATE_BUFFERING -> {
                        binding.progressBar.visibility = View.VISIBLE
                        binding.btnPlayPause.setImageResource(R.drawable.ic_video_pause)
                    }

                    // The flag makes the next togglePlayback seek to 0 instead of calling play at
                    // the end.
                    Player.STATE_ENDED -> {
                        binding.btnPlayPause.setImageResource(R.drawable.ic_video_pause)
                        playbackEnded = true
                        stopProgressUpdates()
                    }

                    else -> {
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // While the overlay or the name dialog is up, a toast is shown instead of a
                // blocking dialog. Otherwise a non-cancelable dialog forces the user back.
                if (binding.layoutSaving.visibility == View.VISIBLE ||
                    dialog?.isShowing == true
                ) {
                    Toast.makeText(context, R.string.msg_cannot_play_video, Toast.LENGTH_SHORT).show()
                } else {
                    AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                        .setTitle(R.string.error)
                        .setMessage(R.string.msg_cannot_play_video)
                        .setPositiveButton(R.string.go_back) { _, _ ->
                            navigateBack()
                        }
                        .setCancelable(false)
                        .show()
                }
            }
        })
    }

    /**
     * Loads the strip from the same file. Starting a drag pauses the preview, and the other
     * timeline callbacks do nothing.
     */
    private fun setupTimeline(view: View) {
        binding.videoTimelineView.setStepBySecond(false)
        binding.videoTimelineView.setTemplateTime(1000)
        binding.videoTimelineView.clearFrames()
        binding.videoTimelineView
            .setVideoSource(
                context,
                videoPath,
                Uri.fromFile(File(videoPath!!))
            )
        binding.videoTimelineView.setOnProgressChangeListener(object :
            CustomVideoTimelineView.OnProgressChangeListener {
            override fun onDragStart(isStartDrag: Boolean) {
                exoPlayer.pause()
            }

            override fun onDragEnd(isEndDrag: Boolean) {
            }

            override fun onProgressChanged(
                isStartDrag: Boolean,
                startValueMs: Long,
                endValueMs: Long
            ) {
            }
        })
    }

    /** Binds the static controls, conversion CTA, timeline, and player progress interactions. */
    private fun setupListeners(view: View) {
        // Same badge rule as startAudioExtraction and onResume: premium hides both indicators.
        // Otherwise, a count below 3 shows the free text and 3 or more shows the VIP badge.
        val isPremium = MyApplication.isUnlocked()
        if (isPremium) {
            binding.freeTimeText.visibility = View.GONE
            binding.ivVip.visibility = View.GONE
        } else {
            val count = AppUtils.getMp3ConvertTimes(context)
            if (count < FREE_USE_LIMIT) {
                // Free tier
                binding.freeTimeText.visibility = View.VISIBLE
                binding.ivVip.visibility = View.GONE
            } else {
                binding.freeTimeText.visibility = View.GONE
                binding.ivVip.visibility = View.VISIBLE
            }
        }

        videoName?.also {
            binding.toolbar.title = it
        }

        binding.toolbar.setNavigationOnClickListener {
            navigateBack()
        }

        binding.btnPlayPause.setOnClickListener {
            togglePlayback()
        }

        // Cancelling leads to onCanceled, which deletes the partial file and hides the overlay.
        binding.btnCancel.setOnClickListener {
            audioConverter.cancel()
        }

        binding.seekBarDuration.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only the label follows a drag. At 40% of 200000 ms it shows 80000 ms, and the actual
            // seek waits for release.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    binding.tvTime.text = TimeFormatter.formatDuration(progress * exoPlayer.duration / 100)
                }
            }

            // Stopping the interval keeps it from moving the thumb while the user drags.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                stopProgressUpdates()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    // Seeks to the released percentage of the duration, then restarts the
                    // interval.
                    exoPlayer.seekTo(
                        seekBar.progress.toLong() * exoPlayer.duration / 100
                    )
                }
                startProgressUpdates()
            }

        })
        // Taps within 300 ms of the last accepted one are ignored. The preview is paused before
        // any dialog opens.
        binding.btnConvert.setOnClickListener { v ->
            val now = System.currentTimeMillis()
            if (now - lastClickTime < 300) return@setOnClickListener
            lastClickTime = now
            exoPlayer.playWhenReady = false

            val nextStart = AppUtils.getMp3ConvertTimes(context)
            // Checked before the increment in startAudioExtraction. Counts 0, 1 and 2 pass, so
            // exactly FREE_USE_LIMIT exports are free, and at 3 the upgrade dialog opens.
            if (!MyApplication.isUnlocked() && nextStart >= FREE_USE_LIMIT) {
                UpgradeDialogFragment().show(requireActivity().supportFragmentManager, "AskJoinVipDialog")
            } else {
                showSaveDialog()
            }
        }
    }

    private fun hasActiveProgressSubscription(): Boolean {
        // stopProgressUpdates stores null, so a non-null value means the interval is running.
        return progressDisposable.get() != null
    }

    private fun togglePlayback() {
        // After the end, the flag is cleared and playback restarts from 0 with the bar reset.
        if (playbackEnded) {
            playbackEnded = false
            binding.seekBarDuration.progress = 0
            exoPlayer.seekTo(0)
            exoPlayer.play()
            binding.btnPlayPause.setImageResource(R.drawable.ic_video_play)
        } else if (exoPlayer.isPlaying) {
            exoPlayer.pause()
        } else {
            exoPlayer.play()
        }
    }

    private fun startProgressUpdates() {
        // Prevents a second start from replacing, and so restarting, a running interval.
        if (hasActiveProgressSubscription()) {
            return
        }

        progressDisposable.set(createProgressSubscription())
    }

    private fun stopProgressUpdates() {
        if (!hasActiveProgressSubscription()) {
            return
        }

        // Disposes the current interval and leaves the slot empty.
        progressDisposable.set(null)
    }

    /** Forwards navigation back only when no export overlay is active. */
    fun navigateBack() {
        // Back is ignored while the saving overlay is visible, that is, during an export.
        if (binding.layoutSaving.visibility == View.VISIBLE) return
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The folder is created if absent, and its path is kept for naming and output.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).run {
            File(this, "VideoConverter").apply {
                if (!exists()) {
                    mkdirs()
                }
            }
        }.also {
            outputFolder = it.absolutePath
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container; the fragment manager adds the root.
        binding = ConvertToMp3Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The progress updates stop and the player built in onViewCreated is released with the
        // view; a new one is built if the view is created again.
        stopProgressUpdates()
        // A new player is built in onViewCreated if the view is created again.
        exoPlayer.release()
        (activity as? MainActivity)?.also {
            // Unlocks the drawer only if this screen was the one that locked it.
            if (!skipMainActivityReset) {
                it.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hide the free-use indicators once the app is unlocked.
        val isPremium = MyApplication.isUnlocked()
        // Rechecked on each resume, so returning from an upgrade hides both indicators.
        if (isPremium) {
            binding.freeTimeText.visibility = View.GONE
            binding.ivVip.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
        // Pausing here fires onPlayerStateChanged, which also stops the progress interval.
        exoPlayer.playWhenReady = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? MainActivity)?.also {
            // If the drawer is already locked closed, the flag makes onDestroyView leave it that
            // way.
            if (it.getDrawerLockState() != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                it.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            } else {
                skipMainActivityReset = true
            }
        }

        // Read from the bundle filled by newInstance.
        videoName = arguments?.getString("video_name")
        videoPath = arguments?.getString("video_path")

        // Runs before the player exists. Its listeners read exoPlayer only when tapped, after the
        // player is built below.
        setupListeners(view)

        val trackSelector = DefaultTrackSelector(requireContext())

        val loadControl = DefaultLoadControl()

        val renderersFactory = DefaultRenderersFactory(requireContext())

        exoPlayer = ExoPlayer
            .Builder(requireContext(), renderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .build()

        binding.exoPlayerView.setPlayer(exoPlayer)

        // Without a path, nothing is prepared and the screen removes itself.
        if (videoPath != null) {
            prepareVideoPlayer()
            Analytics.logEvent("on_screen_converter")
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }
}
