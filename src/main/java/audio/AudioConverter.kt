/*
 * Converts the audio track of a media file into an MP3 file. A MediaExtractor feeds the first
 * audio track to a MediaCodec decoder, and the decoded output is read as little-endian 16-bit
 * samples and passed to a LAME encoder, whose bytes go to a buffered file stream. Callers set the
 * paths, the listener and an optional duration through chained setters, then call start to run on
 * a new single-thread executor, or call run on their own thread. run opens the extractor and
 * decoder, hands them to encodeSamples and releases them in its finally block before reporting
 * completion or cancellation. The shared state field lets cancel, called from another thread, stop
 * the encode loop.
 */
package audio

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.util.Log
import com.naman14.androidlame.AndroidLame
import com.naman14.androidlame.LameBuilder
import java.io.BufferedOutputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

/**
 * Each instance holds one conversion's settings and its state, and each setter returns this so the
 * calls chain.
 */
class AudioConverter {
    private var inputPath: String? = null
    private var outputPath: String? = null
    /**
     * Every callback is made through ?., so a null listener simply means nothing is reported.
     */
    private var listener: ProgressListener? = null
    /**
     * Zero means unknown, and run then reads the duration from the file's metadata; progress is
     * reported only if the final value is positive.
     */
    private var durationUs: Long = 0
    /** Channels in the decoder's PCM output, as LAME is told in startEncoder. */
    private var channelCount = 2

    /**
     * Set to PROCESSING when encoding begins and back to NONE once the run has reported; cancel
     * succeeds only from PROCESSING, and the loop exits once the state leaves it.
     */
    private val state: AtomicReference<State> = AtomicReference<State>(State.NONE)

    /**
     * CANCEL is reached only through cancel, and the getAndSet in run turns it back into NONE
     * while choosing onCanceled.
     */
    enum class State {
        NONE, PROCESSING, CANCEL
    }

    companion object {
        private const val DEBUG = false

        private val TAG = AudioConverter::class.java.simpleName

        private const val SAMPLE_RATE = 44100

        /**
         * Output bitrate handed to LAME through setOutBitrate, in kbps.
         */
        private const val BITRATE = 128

        /**
         * Size of the MP3 byte array that every encode call and the final flush write into; LAME
         * returns how many of these bytes it filled.
         */
        private const val BUFFER_SIZE = 8192

        /**
         * How long each dequeue of a decoder buffer waits, in microseconds (10000 µs is 10 ms),
         * before it gives up for this pass.
         */
        private const val TIMEOUT_US = 10000

        /**
         * Creates a decoder for the track's MIME type, configures it with the track format and no
         * surface or crypto, and starts it. Only the IOException from creation is wrapped as
         * ERROR_AudioDecoder_Create; a format with no MIME type fails the !! instead.
         */
        @Throws(ConversionException::class)
        private fun configureDecoder(format: MediaFormat): MediaCodec {
            val decoder: MediaCodec
            try {
                val mimeType = getMimeType(format)
                decoder = MediaCodec.createDecoderByType(mimeType!!)
            } catch (ex: IOException) {
                throw ConversionException(
                    ErrorCode.ERROR_AudioDecoder_Create, "Failed to create audio decoder", ex
                )
            }
            decoder.configure(format, null, null, 0)
            decoder.start()
            return decoder
        }

        private fun createEncoder(codecInfo: MediaCodecInfo, format: MediaFormat): MediaCodec {
            var encoder: MediaCodec? = null

            try {
                encoder = MediaCodec.createByCodecName(codecInfo.getName())
            } catch (e: IOException) {
                e.printStackTrace()
            }
            encoder!!.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            encoder.start()
            return encoder
        }

        @Throws(IOException::class)
        private fun openExtractor(inputPath: String?): MediaExtractor {
            val source = MediaExtractor()
            source.setDataSource(inputPath!!)
            return source
        }

        @Throws(IOException::class)
        private fun createMuxer(outputPath: String): MediaMuxer {
            return MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        }

        /**
         * Selects and returns the first track whose MIME type starts with "audio/", so later
         * readSampleData calls return only that track. For example, with video/avc at index 0 and
         * audio/mp4a-latm at index 1, it selects index 1. A null extractor or a file with no audio
         * track throws ERROR_NoAudioTrack_Found.
         */
        @Throws(ConversionException::class)
        private fun findAudioTrack(source: MediaExtractor?): Int {
            if (source != null) {
                val sourceTrackCount = source.getTrackCount()
                for (index in 0..<sourceTrackCount) {
                    val mediaFormat = source.getTrackFormat(index)
                    if (isAudioFormat(mediaFormat)) {
                        source.selectTrack(index)
                        return index
                    }
                }
            }
            throw ConversionException(ErrorCode.ERROR_NoAudioTrack_Found, "No Audio Track Found")
        }

        /**
         * Converts the metadata duration from milliseconds to microseconds, so "185000" becomes
         * 185000000. A missing key yields -1, which is left unscaled, and so does any exception,
         * so the progress check in encodeSamples then skips reporting.
         */
        private fun readDurationUs(inputPath: String): Long {
            var durationUs: Long = -1
            try {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(inputPath)
                val timeMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                val time = if (timeMs != null) timeMs else "-1"
                durationUs = time.toLong()
                // the metadata duration is in milliseconds
                if (durationUs > 0) durationUs *= 1000
            } catch (ex: Exception) {
                // duration stays -1 when it cannot be read
            }
            return durationUs
        }

        private fun getMimeType(format: MediaFormat): String? {
            return format.getString(MediaFormat.KEY_MIME)
        }

        private fun isAudioFormat(format: MediaFormat): Boolean {
            val mimeType = getMimeType(format)!!
            return mimeType.startsWith("audio/")
        }

        private fun isVideoFormat(format: MediaFormat): Boolean {
            val mimeType = getMimeType(format)!!
            return mimeType.startsWith("video/")
        }

        private fun findEncoder(mimeType: String): MediaCodecInfo? {
            val numCodecs = MediaCodecList.getCodecCount()
            for (i in 0..<numCodecs) {
                val codecInfo = MediaCodecList.getCodecInfoAt(i)
                if (!codecInfo.isEncoder()) {
                    continue
                }

                val types = codecInfo.getSupportedTypes()
                for (j in types.indices) {
                    if (types[j].equals(mimeType, ignoreCase = true)) {
                        return codecInfo
                    }
                }
            }
            return null
        }
    }

    /**
     * The setters only store values that run reads, so they have to be called before start or run.
     */
    fun setInputPath(path: String?): AudioConverter {
        this.inputPath = path
        return this
    }

    fun setOutputPath(path: String?): AudioConverter {
        this.outputPath = path
        return this
    }

    fun setListener(listener: ProgressListener?): AudioConverter {
        this.listener = listener
        return this
    }

    /**
     * A positive value skips the metadata lookup in run, while 0 makes run read the duration
     * itself.
     */
    fun setDurationUs(durationUs: Long): AudioConverter {
        this.durationUs = durationUs
        return this
    }


    /**
     * Each call builds a new single-thread executor and queues one run on it. Any exception from
     * run, including ConversionException, reaches the listener's onError instead of the caller.
     */
    fun start() {
        val singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        singleThreadExecutor.execute(Runnable {
            try {
                this.run()
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onError(e)
            }
        })
    }

    /**
     * Succeeds only while the encode loop is running. It returns false before encodeSamples sets
     * PROCESSING, after run resets the state, and on a second call. The loop sees the change on
     * its next pass, then the partial MP3 is still flushed and closed, and run reports onCanceled.
     */
    fun cancel(): Boolean {
        return state.compareAndSet(State.PROCESSING, State.CANCEL)
    }


    @Throws(ConversionException::class, IOException::class, FileNotFoundException::class)
    fun run() {
        val lameBuilder = LameBuilder()
        // The output stream is opened before the try, so if FileOutputStream throws, nothing else
        // has been created and nothing needs releasing.
        val destination = BufferedOutputStream(FileOutputStream(outputPath))
        var source: MediaExtractor? = null
        var exception: ConversionException? = null
        var decoder: MediaCodec? = null
        try {
            source = openExtractor(inputPath)
            val sourceIndex: Int = findAudioTrack(source)
            val sourceFormat = source.getTrackFormat(sourceIndex)

            // Only a zero duration triggers the lookup. A negative value set by the caller is
            // kept, and the lookup itself can leave -1.
            if (durationUs == 0L) {
                inputPath?.let { durationUs = readDurationUs(it) }
            }

            // Quality 5 is set here; the input sample rate and the channel count are added later
            // in startEncoder, once the decoder reports them.
            lameBuilder.setOutBitrate(BITRATE).setQuality(5)

            // Created after source is assigned, so if this throws, the finally block still
            // releases the extractor.
            decoder = configureDecoder(sourceFormat)

            //encoding audio track
            encodeSamples(source, decoder, lameBuilder, destination)
        } finally {
            // The output, extractor and decoder are released even when encoding throws (closing the
            // output again after encodeSamples closed it does nothing); a release failure is
            // logged and recorded, not thrown.
            runCatching { destination.close() }
            if (source != null) {
                try {
                    source.release()
                } catch (ex: Exception) {
                    Log.e(TAG, "error while releasing audioExtractor", ex)
                    exception = ConversionException(
                        ErrorCode.ERROR_AudioExtractor_Release, ex.message, ex.cause
                    )
                }
            }
            if (decoder != null) {
                try {
                    decoder.stop()
                    decoder.release()
                } catch (ex: Exception) {
                    Log.e(TAG, "error while releasing audioDecoder", ex)
                    exception = ConversionException(
                        ErrorCode.ERROR_AudioDecoder_Release, ex.message, ex.cause
                    )
                }
            }
        }
        if (exception != null) {
            if (exception.code === ErrorCode.ERROR_AudioExtractor_Release || exception.code === ErrorCode.ERROR_AudioDecoder_Release) {
            } else {
                throw exception
            }
        } else {
            // This branch runs only when both releases succeeded. getAndSet both reads whether
            // cancel ran and resets the state for a later run. A cancel that lands after the loop
            // has finished but before this line still yields onCanceled.
            if (state.getAndSet(State.NONE) === State.CANCEL) {
                listener?.onCanceled()
            } else {
                listener?.onComplete()
            }
        }
    }

    /**
     * Pumps samples from the extractor to the decoder to LAME until the decoder emits end of
     * stream or the state leaves PROCESSING. Each pass queues at most one input buffer and handles
     * at most one output buffer, and each dequeue waits up to TIMEOUT_US. After the loop, LAME's
     * remaining frames are flushed and the destination is flushed and closed.
     */
    @Throws(ConversionException::class)
    private fun encodeSamples(
        source: MediaExtractor,
        decoder: MediaCodec,
        lameBuilder: LameBuilder,
        destination: BufferedOutputStream
    ) {
        // Built once the decoder's output format is known (see startEncoder).
        var encoder: AndroidLame? = null
        // The indices returned by dequeueInputBuffer and dequeueOutputBuffer index into these
        // arrays; the output array is refetched on INFO_OUTPUT_BUFFERS_CHANGED.
        var inputBuffers: Array<ByteBuffer> = decoder.getInputBuffers()
        var outputBuffers: Array<ByteBuffer> = decoder.getOutputBuffers()
        val info: MediaCodec.BufferInfo = MediaCodec.BufferInfo()
        // Reused for every encode and for the flush, since each LAME call reports how many of its
        // bytes are valid.
        val encodingOutputBuffer = ByteArray(BUFFER_SIZE)
        var inputEOS = false
        var outputEOS = false
        // -1 means no decoder output buffer is held. Every path through a pass either releases a
        // dequeued buffer or resets this to -1, so it is -1 again at the start of the next pass.
        var pendingAudioDecoderOutputBufferIndex = -1
        // Each run starts processing, whatever state an earlier run left.
        this.state.set(State.PROCESSING)

        while (
            !outputEOS &&
            this.state.get() === State.PROCESSING
        ) {
            // decoder input
            if (!inputEOS) {
                val inputBufferIndex: Int =
                    decoder.dequeueInputBuffer(TIMEOUT_US.toLong())
                // INFO_TRY_AGAIN_LATER: no input buffer was free within the
                // timeout, so the next pass tries again.
                if (inputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    val buffer: ByteBuffer = inputBuffers[inputBufferIndex]
                    val size: Int = source.readSampleData(buffer, 0)
                    val presentationTimeUs: Long = source.getSampleTime()
                    if (size >= 0) {
                        val flags: Int = source.getSampleFlags()
                        decoder.queueInputBuffer(inputBufferIndex, 0, size, presentationTimeUs, flags)
                    }
                    // End of input needs both a failed advance() and an empty read (size -1). If
                    // the last sample is read and advance fails, that sample is queued and the
                    // next pass reads -1. The same dequeued buffer is then queued empty with
                    // BUFFER_FLAG_END_OF_STREAM so the decoder drains.
                    inputEOS = !source.advance() && size == -1
                    if (inputEOS) {
                        Log.d(TAG, "decoderInputBufferIndex " + inputBufferIndex)
                        decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    }
                }
            }

            // decoder output


            var encoderOutputAudioFormat: MediaFormat? = null
            Log.d(TAG, "encoderOutputAudioFormat " + encoderOutputAudioFormat)
            Log.d(TAG, "pendingAudioDecoderOutputBufferIndex " + pendingAudioDecoderOutputBufferIndex)

            if (
                !outputEOS &&
                pendingAudioDecoderOutputBufferIndex == -1
            ) {
                pendingAudioDecoderOutputBufferIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US.toLong())
                // INFO_TRY_AGAIN_LATER is -1, so a timeout with no output leaves nothing pending.
                if (pendingAudioDecoderOutputBufferIndex != -1) {
                    // The decoder replaced its buffer set, so the array is refetched so that later
                    // indices point at the new buffers.
                    if (pendingAudioDecoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = decoder.getOutputBuffers()
                        pendingAudioDecoderOutputBufferIndex = -1
                    } else if (pendingAudioDecoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The format change carries the real PCM sample rate and channel count, so
                        // LAME is built here the first time. Later format changes keep the
                        // existing encoder.
                        if (encoder == null) encoder = startEncoder(lameBuilder, decoder.getOutputFormat())
                        pendingAudioDecoderOutputBufferIndex = -1
                    } else {
                        val buffer: ByteBuffer = outputBuffers[pendingAudioDecoderOutputBufferIndex]
                        // Codec-config buffers hold setup data, not samples, so they are released
                        // without being encoded.
                        if ((info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            decoder.releaseOutputBuffer(pendingAudioDecoderOutputBufferIndex, false)
                            pendingAudioDecoderOutputBufferIndex = -1
                        }
                    }
                }
            }

            // encoder input
            if (pendingAudioDecoderOutputBufferIndex != -1) {
                if (info.size >= 0) {
                    // duplicate shares the bytes but has its own position and limit, so reading it
                    // leaves the codec's buffer untouched.
                    val buffer: ByteBuffer = outputBuffers[pendingAudioDecoderOutputBufferIndex].duplicate()
                    // Two bytes per 16-bit sample, so 4096 bytes give 2048 shorts.
                    val pcm = ShortArray(info.size / 2)
                    buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm)
                    // Builds LAME from the current output format if no format-change event arrived
                    // before the first data buffer.
                    if (encoder == null) encoder = startEncoder(lameBuilder, decoder.getOutputFormat())
                    // LAME takes samples per channel, so 2048 interleaved stereo shorts are 1024
                    // per channel.
                    val numBytesEncoded: Int = encoder.encodeBufferInterLeaved(pcm, pcm.size / channelCount, encodingOutputBuffer)
                    if (numBytesEncoded > 0) {
                        try {
                            destination.write(encodingOutputBuffer, 0, numBytesEncoded)
                            // Update progress
                            if(durationUs > 0 && listener != null){
                                var progressUs = info.presentationTimeUs
                                if (progressUs < 0) progressUs = 0
                                var progress: Double = 1.0 * progressUs / durationUs
                                listener?.onProgress(progress)
                            }

                        } catch (e: IOException) {
                            // A write failure ends the run with ERROR_OutputStream_Release, after
                            // the finally block in run has released the extractor and decoder.
                            throw ConversionException(ErrorCode.ERROR_OutputStream_Release, e.message, e)
                        }
                    }
                }
                // The buffer goes back to the decoder before the EOS check, so the end-of-stream
                // buffer is also encoded and released.
                decoder.releaseOutputBuffer(pendingAudioDecoderOutputBufferIndex, false)
                if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputEOS = true
                }
                pendingAudioDecoderOutputBufferIndex = -1
            }
        }

        Log.d(TAG, "flushing final mp3buffer")
        // encoder is null only if neither a format change nor a data buffer arrived; then 0 bytes
        // are flushed.
        val flushResult: Int = encoder?.flush(encodingOutputBuffer) ?: 0

        Log.d(TAG, "flushed $flushResult bytes")
        // The final buffer is written (a zero-length write adds nothing), then the output is
        // flushed and closed; a negative result is a LAME error.
        if (flushResult >= 0) {
            try {
                Log.d(TAG, "writing final mp3buffer to outputstream")
                destination.write(encodingOutputBuffer, 0, flushResult)
                Log.d(TAG, "closing output stream")
                destination.flush()
                destination.close()
            } catch (ex: IOException) {
                throw ConversionException(
                    ErrorCode.ERROR_OutputStream_Release, ex.message,
                    ex.cause
                )
            }
        }
    }

    /**
     * LAME gets the decoder's real sample rate and channel count (not its 44.1 kHz stereo
     * default), so 48 kHz or mono sound keeps its speed.
     */
    private fun startEncoder(lameBuilder: LameBuilder, format: MediaFormat): AndroidLame {
        // Stored in the field so every later encodeBufferInterLeaved call divides by the same
        // channel count.
        channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        return lameBuilder.setInSampleRate(format.getInteger(MediaFormat.KEY_SAMPLE_RATE))
            .setOutChannels(channelCount)
            .build()
    }

    private fun selectVideoTrack(extractor: MediaExtractor): Int {
        val extractorTrackCount = extractor.trackCount
        for (index in 0..<extractorTrackCount) {
            val trackFormat = extractor.getTrackFormat(index)
            if (isVideoFormat(trackFormat)) {
                extractor.selectTrack(index)
                return index
            }
        }
        return -1
    }

    /**
     * Carried by ConversionException so that a caller can tell which step of the conversion
     * failed.
     */
    enum class ErrorCode {
        ERROR_AudioExtractor_Release,
        ERROR_AudioDecoder_Release,
        ERROR_NoAudioTrack_Found,
        ERROR_OutputStream_Release,
        ERROR_AudioDecoder_Create
    }


    /**
     * The callbacks run on the thread that executes run, which is the executor thread when the
     * conversion is launched through start.
     */
    interface ProgressListener {
        fun onProgress(progress: Double)
        fun onError(exception: Exception?)
        fun onComplete()
        fun onCanceled()
    }


    /**
     * Every constructor requires an ErrorCode, so each instance carries a code.
     */
    class ConversionException : Exception {
        val code: ErrorCode

        constructor(code: ErrorCode, message: String?) : super(message) {
            this.code = code
        }

        constructor(code: ErrorCode, message: String?, cause: Throwable?) : super(message, cause) {
            this.code = code
        }

        constructor(code: ErrorCode, cause: Exception?) : super(cause) {
            this.code = code
        }
    }
}
