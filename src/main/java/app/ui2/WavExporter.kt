/*
 * Converts recorded audio to a 16-bit PCM WAV file and hosts several small, unrelated callbacks.
 * convertToWav picks the first track whose MIME type starts with audio/ and writes a 44-byte
 * header whose size fields are still zero. It then streams decoded output through decodeToStream,
 * and updateWavHeader fills in the sizes before success is reported, so these three steps must
 * stay in this order. binarySearch is a separate lookup over a sorted, newline-separated byte
 * list. An instance acts as an event sink whose callbacks do nothing, as a KeyFactory source and
 * as a window-insets listener that grows a view's padding.
 */
package app.ui2

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.plan.PlanSection
import app.plan.PlanType
import app.util.ChainedEventSink
import app.util.EventSink
import com.bosch.ptmt.na.thermal.R
import com.google.android.material.internal.ViewUtils
import com.google.crypto.tink.subtle.EngineWrapper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider

class WavExporter : ChainedEventSink, EngineWrapper<Any?>, ViewUtils.OnApplyWindowInsetsListener {

    companion object {
        @JvmField
        var instance: WavExporter? = null

        /**
         * Binary search over newline-separated, sorted entries in [bytes] for the entry
         * equal to the dot-joined [labels] starting at [labelIndex]. Returns the entry or null.
         */
        @JvmStatic
        fun binarySearch(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // low and high are byte offsets, not entry indexes. low is always 0 or one past a
            // newline, and high is bytes.size or the offset of a newline, so every probe lands on
            // a whole entry.
            var low = 0
            var high = bytes.size
            while (low < high) {
                // Move back to the newline that precedes the middle entry
                var lineBreak = (low + high) / 2
                // Walking back to -1 covers the first entry, which has no newline before it; start
                // then becomes 0.
                while (lineBreak > -1 && bytes[lineBreak] != 10.toByte()) {
                    lineBreak--
                }
                val start = lineBreak + 1
                var offset = 1
                // The forward scan starts at offset 1 and stops only at a newline. Every entry is
                // therefore taken to be at least one byte long and to end with a newline, the last
                // entry included.
                while (bytes[start + offset] != 10.toByte()) {
                    offset++
                }
                val lineEnd = start + offset
                val lineLength = lineEnd - start

                // The key is compared as the labels joined with dots. For example, labels
                // ["a","b"] from labelIndex 0 act as "a.b". Bytes are compared unsigned, so the
                // list must be sorted in unsigned byte order.
                var currentLabel = labelIndex
                var labelByte = 0
                var lineByte = 0
                var expectDot = false
                var compare: Int
                while (true) {
                    val labelValue: Int
                    if (expectDot) {
                        labelValue = '.'.code
                        expectDot = false
                    } else {
                        labelValue = labels[currentLabel][labelByte].toInt() and 0xff
                    }
                    // compare is the key byte minus the entry byte. A positive value means the key
                    // sorts after this entry, and a negative value means it sorts before.
                    compare = labelValue - (bytes[start + lineByte].toInt() and 0xff)
                    if (compare != 0) {
                        break
                    }
                    lineByte++
                    labelByte++
                    if (lineByte == lineLength) {
                        // The loop stops at the first mismatch, at the end of the entry, or when
                        // the last label is used up. compare is 0 in the last two cases.
                        break
                    }
                    if (labels[currentLabel].size != labelByte) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    // Moving to the next label inserts one dot. labelByte is set to -1 because the
                    // dot step also increments it, which leaves it at 0 for the new label's first
                    // byte.
                    currentLabel++
                    expectDot = true
                    labelByte = -1
                }

                // A positive compare continues the search after this entry. A negative one falls
                // through and searches before it.
                if (compare >= 0) {
                    if (compare > 0) {
                        low = lineEnd + 1
                        continue
                    }
                    // On an equal prefix, the remaining lengths decide. The key "a.b" against the
                    // entry "a.b" leaves 0 and 0 and returns the entry. Key "a.bc" leaves 1 key
                    // byte, so the search moves right. Key "a" leaves 0 against 2 entry bytes and
                    // moves left, because a prefix sorts first.
                    val lineRemaining = lineLength - lineByte
                    var labelRemaining = labels[currentLabel].size - labelByte
                    for (i in currentLabel + 1 until labels.size) {
                        labelRemaining += labels[i].size
                    }
                    if (labelRemaining >= lineRemaining) {
                        if (labelRemaining <= lineRemaining) {
                            return String(bytes, start, lineLength, StandardCharsets.UTF_8)
                        }
                        low = lineEnd + 1
                        continue
                    }
                }
                high = lineBreak
            }
            // An empty array or an exhausted range returns null.
            return null
        }

        /** Decodes the first audio track of [inputFilePath] into a PCM WAV file at [outputFilePath]. */
        @JvmStatic
        fun convertToWav(inputFilePath: String, outputFilePath: String, callback: ConversionCallback) {
            // Both resources are also released in finally, so they are freed when anything throws.
            // The success path closes them early, so the file is complete before the callback
            // runs.
            val extractor = MediaExtractor()
            var stream: FileOutputStream? = null
            try {
                extractor.setDataSource(inputFilePath)
                val trackCount = extractor.trackCount
                var trackIndex = 0
                var format: MediaFormat?
                while (true) {
                    if (trackIndex >= trackCount) {
                        format = null
                        trackIndex = -1
                        break
                    }
                    val trackFormat = extractor.getTrackFormat(trackIndex)
                    format = trackFormat
                    val mime = trackFormat.getString("mime")
                    // Stops at the first audio/ track. trackIndex
                    // -1 marks that no track qualified.
                    if (mime != null && mime.startsWith("audio/")) {
                        break
                    }
                    trackIndex++
                }
                if (trackIndex != -1 && format != null) {
                    extractor.selectTrack(trackIndex)
                    // The output directory is created when it is missing, before the stream is
                    // opened.
                    val parentFile = File(outputFilePath).parentFile
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    stream = FileOutputStream(outputFilePath)
                    // getInteger throws when the track format lacks channel-count or sample-rate.
                    // That exception lands in the catch and is reported as a failure.
                    val channelCount = format.getInteger("channel-count")
                    val sampleRate = format.getInteger("sample-rate")
                    // The byte rate assumes two bytes per sample: 44100 Hz stereo gives 44100 × 2
                    // × 2 = 176400. The header's multi-byte values are written low byte first.
                    val byteRate = sampleRate * channelCount * 2
                    // 44-byte 16-bit PCM WAV header; the size fields are patched after decoding
                    stream.write(
                        byteArrayOf(
                            82, 73, 70, 70, 0, 0, 0, 0, 87, 65, 86, 69, 102, 109, 116, 32, 16, 0, 0, 0, 1,
                            0, channelCount.toByte(), 0, (sampleRate and 0xff).toByte(), (sampleRate shr 8 and 0xff).toByte(),
                            (sampleRate shr 16 and 0xff).toByte(), (sampleRate shr 24 and 0xff).toByte(), (byteRate and 0xff).toByte(),
                            (byteRate shr 8 and 0xff).toByte(), (byteRate shr 16 and 0xff).toByte(), (byteRate shr 24 and 0xff).toByte(),
                            (channelCount * 2).toByte(), 0, 16, 0, 100, 97, 116, 97, 0, 0, 0, 0
                        ), 0, 44
                    )
                    // Decoding must finish before updateWavHeader runs, because the sizes are
                    // taken from the final file length.
                    decodeToStream(extractor, format, stream)
                    updateWavHeader(outputFilePath)
                    stream.close()
                    extractor.release()
                    callback.onConversionSuccess(outputFilePath)
                    return
                }
                // Reached when no track has an audio MIME type. The output file is not created in
                // that case.
                callback.onConversionFailed("No audio track found in the 3GP file.")
                return
            } catch (e: Exception) {
                // Any exception, including an IOException from the header patch or a decoder
                // error, becomes a failure callback carrying its message, and success is then
                // never reported.
                val message = "Conversion failed with error: " + e.localizedMessage
                Log.e("g0", message)
                callback.onConversionFailed(message)
                return
            } finally {
                stream?.close()
                extractor.release()
            }
        }

        /** Runs the selected track through a decoder and writes the raw output to [stream]. */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeToStream(extractor: MediaExtractor, format: MediaFormat, stream: FileOutputStream) {
            // The decoder type comes from the track's MIME string, which must be present.
            val mime = format.getString("mime")!!
            val codec = MediaCodec.createDecoderByType(mime)
            try {
            // No output surface is passed, so decoded data comes back in byte buffers.
            codec.configure(format, null, null, 0)
            codec.start()
            val info = MediaCodec.BufferInfo()
            var outputDone = false
            var inputDone = false
            while (!outputDone) {
                // Input is fed only until end of stream has been queued. Output is drained on
                // every pass, so the loop keeps pulling buffers after input stops.
                if (!inputDone) {
                    // Waits up to 10000 microseconds for a free input buffer. A negative index
                    // means none was free, and the pass goes straight to draining output.
                    val inputIndex = codec.dequeueInputBuffer(10000L)
                    if (inputIndex >= 0) {
                        val inputBuffer = codec.getInputBuffer(inputIndex)
                        if (inputBuffer != null) {
                            val sampleSize = extractor.readSampleData(inputBuffer, 0)
                            // A negative sample size means the extractor has no samples left. An
                            // empty buffer flagged as end of stream then tells the decoder to
                            // flush.
                            if (sampleSize < 0) {
                                codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                }
                val outputIndex = codec.dequeueOutputBuffer(info, 10000L)
                // Negative output indexes, such as try-again or format-changed notices, are
                // ignored and the loop polls again.
                if (outputIndex >= 0) {
                    val outputBuffer = codec.getOutputBuffer(outputIndex)
                    if (outputBuffer != null) {
                        // Exactly info.size bytes are copied from the buffer's current position
                        // and appended unchanged.
                        val bytes = ByteArray(info.size)
                        outputBuffer.get(bytes)
                        stream.write(bytes)
                        outputBuffer.clear()
                    }
                    codec.releaseOutputBuffer(outputIndex, false)
                    // The loop ends only when the decoder returns the end-of-stream flag on an
                    // output buffer, after that buffer's data has been written.
                    if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true
                    }
                }
            }
            codec.stop()
            } finally {
                // The codec is released even when configure or decoding throws. stop runs only on
                // normal completion.
                codec.release()
            }
        }

        @JvmStatic
        fun intToLittleEndian(value: Int): ByteArray {
            return byteArrayOf(
                (value and 0xff).toByte(),
                (value shr 8 and 0xff).toByte(),
                (value shr 16 and 0xff).toByte(),
                (value shr 24 and 0xff).toByte()
            )
        }

        /** Writes the RIFF and data chunk sizes into the header of the WAV file at [path]. */
        @JvmStatic
        @Throws(IOException::class)
        fun updateWavHeader(path: String) {
            // Both size fields come from the finished file length. A 1044-byte file gets 1036 at
            // offset 4 (length minus 8) and 1000 at offset 40 (length minus 44, the data after the
            // header).
            val file = RandomAccessFile(path, "rw")
            file.seek(4L)
            file.write(intToLittleEndian((file.length() - 8).toInt()))
            file.seek(40L)
            file.write(intToLittleEndian((file.length() - 44).toInt()))
            file.close()
        }
    }

    /**
     * The event sink callbacks onSkip, onBegin, onEnd and onData ignore their input.
     */
    override fun onSkip(code: Int) {
    }

    override fun onBegin(code: Int) {
    }

    /**
     * A null provider asks the installed providers in preference order. Both paths throw
     * NoSuchAlgorithmException when no provider supports the algorithm.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String?, provider: Provider?): Any? {
        return if (provider == null ) {
            KeyFactory.getInstance(algorithm)
        } else {
            KeyFactory.getInstance(algorithm, provider)
        };
    }

    override fun onEnd(code: Int) {
    }

    /**
     * The system window insets are added to the padding recorded in initialState, which is changed
     * in place and then applied to the view.
     */
    override fun onApplyWindowInsets(targetView: View, insets: WindowInsetsCompat, initialState: ViewUtils.RelativePadding): WindowInsetsCompat {
        val rtl = ViewCompat.getLayoutDirection(targetView!!) == ViewCompat.LAYOUT_DIRECTION_RTL;
        val start = insets!!.systemWindowInsetLeft;
        val end = insets!!.systemWindowInsetRight;
        val bottom = insets!!.systemWindowInsetBottom;

        // Only bottom, start and end grow. The top padding is passed through unchanged.
        initialState!!.bottom +=  bottom

        // Swap start/end when RTL layout is needed
        if (rtl) {
            // In RTL the right inset goes to the start edge and the left inset to the end edge.
            // For example, left 0 and right 48 in RTL add 48 to start and 0 to end.
            initialState!!.start = initialState!!.start + end
        } else {
            initialState!!.start = initialState!!.start + start
        }
        if (rtl) {
            initialState!!.end = initialState!!.end + start
        } else {
            initialState!!.end = initialState!!.end + end
        }
        ViewCompat.setPaddingRelative(
            targetView!!,
            initialState!!.start,
            initialState!!.top,
            initialState!!.end,
            initialState!!.bottom
        )
        // The insets are returned as received, so they are not consumed.
        return insets
    }

    /**
     * The next sink in the chain is this object itself.
     */
    override fun getNext(): EventSink? = this

    override fun onData(code: Int, data: ByteArray?) {
    }

    /**
     * Returns 1.0 for any width and height.
     */
    fun getRatio(width: Float, height: Float): Float {
        return 1.0f
    }

    /**
     * value is only cast: a non-null value that is not a String throws ClassCastException.
     * Otherwise it is ignored, and an equal pro export section is returned every time.
     */
    fun createProPlanOverviewItem(value: Any?): Any {
        value as String?
        return PlanSection(PlanType.PRO_EXPORT, R.string.pro_thermal_export, R.string.overview_pro_export,
            drawableRes = R.drawable.pro_export_background
        )
    }
}
