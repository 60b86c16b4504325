/*
 * Turns src into a smaller H.264 MP4 at dst in one blocking call to run. run reads the video
 * track's format, picks an output size, and configures an encoder and a decoder. It then loops:
 * extractor samples go into the decoder, each decoded frame is scaled into an encoder input image,
 * and drainEncoder writes the encoded output to the muxer. drainEncoder adds the muxer tracks and
 * starts the muxer on the encoder's first output format, and passes the audio track index and the
 * end of the stream back through fields. Audio samples are copied only after all video is written,
 * and the finally block frees the codecs, the muxer and the extractors.
 */
package com.callenia.baselibrary.videocompressor;

import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.callenia.baselibrary.utils.LogUtil;

import java.nio.ByteBuffer;

/**
 * Re-encodes the video track of a file with MediaCodec (decoded frames are copied, scaled down
 * when needed, from the decoder's output images to the encoder's input images) and copies its
 * audio track unchanged, into an MP4 written by MediaMuxer.
 */
class VideoTranscoder {

    /**
     * Receives percentages from 0 to 100 on the thread that calls run; VideoCompress posts them on
     * to the main thread.
     */
    interface Progress {
        void onProgress(float percent);
    }

    private static final String TAG = "VideoTranscoder";
    private static final String OUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Wait for each dequeue call, in microseconds (10 ms); drains with untilEnd use it too, while
     * plain drains poll with 0.
     */
    private static final long TIMEOUT_US = 10_000L;

    private final String src;
    private final String dst;
    private final int maxSide;
    private final int bitRate;

    /**
     * Only stores the settings; nothing is opened until run.
     */
    VideoTranscoder(String src, String dst, int maxSide, int bitRate) {
        this.src = src;
        this.dst = dst;
        this.maxSide = maxSide;
        this.bitRate = bitRate;
    }

    /** Returns whether dst was written. */
    boolean run(Progress progress) throws Exception {
        // Two extractors on the same file: one feeds the decoder in the loop, the other is read
        // from its start for the audio copy afterward.
        MediaExtractor videoEx = new MediaExtractor();
        MediaExtractor audioEx = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        // Mirrors whether drainEncoder has started the muxer; the finally block stops the muxer
        // only then, and run returns it.
        boolean muxerStarted = false;
        try {
            videoEx.setDataSource(src);
            int videoTrack = findTrack(videoEx, "video/");
            if (videoTrack < 0) {
                LogUtil.e(TAG, "no video track in " + src);
                return false;
            }
            videoEx.selectTrack(videoTrack);
            MediaFormat inFormat = videoEx.getTrackFormat(videoTrack);
            int inWidth = inFormat.getInteger(MediaFormat.KEY_WIDTH);
            int inHeight = inFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // 0 when the format gives no duration, which turns off the per-frame progress below;
            // only the final 100 is reported then.
            long durationUs = inFormat.containsKey(MediaFormat.KEY_DURATION) ? inFormat.getLong(MediaFormat.KEY_DURATION) : 0L;
            int rotation = 0;
            // The rotation is passed on as the MP4's orientation hint; the pixels themselves are
            // not turned.
            if (inFormat.containsKey("rotation-degrees")) {
                rotation = inFormat.getInteger("rotation-degrees");
            }
            // Falls back to 25 frames per second for the encoder setting when the source gives
            // none.
            int frameRate = inFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? inFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 25;

            // Output size: the longer side at most maxSide, both sides multiples of 16.
            float scale = Math.min(1f, maxSide / (float) Math.max(inWidth, inHeight));
            // Example: 1920x1080 with maxSide 640 gives scale 1/3, width round(40)*16 = 640 and
            // height round(22.5)*16 = 368; a 320x240 source keeps scale 1 and stays 320x240. The
            // floor of 16 keeps tiny inputs from getting a zero side.
            int outWidth = Math.max(16, Math.round(inWidth * scale / 16f) * 16);
            int outHeight = Math.max(16, Math.round(inHeight * scale / 16f) * 16);

            audioEx.setDataSource(src);
            int audioTrack = findTrack(audioEx, "audio/");
            MediaFormat audioFormat = null;
            // A file without sound yields a video-only MP4: audioFormat stays null and no audio
            // track is added.
            if (audioTrack >= 0) {
                audioEx.selectTrack(audioTrack);
                audioFormat = audioEx.getTrackFormat(audioTrack);
            }

            MediaFormat outFormat = MediaFormat.createVideoFormat(OUT_MIME, outWidth, outHeight);
            // Flexible YUV 4:2:0 lets the encoder hand out Image planes through getInputImage,
            // which copyScaled writes into.
            outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
            encoder = MediaCodec.createEncoderByType(OUT_MIME);
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            // Same request on the decoder side, so getOutputImage returns decoded frames as Image
            // planes.
            inFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inFormat, null, null, 0);
            decoder.start();

            // The muxer is opened here but started later, inside drainEncoder, once the encoder
            // reports its real output format.
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(rotation);
            int muxVideoTrack = -1;
            int muxAudioTrack = -1;

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean extractorDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            float lastPercent = -1f;

            // Each pass does one step of each stage, so the decoder, the encoder and the muxer
            // advance together until the encoder signals end of stream.
            while (!encoderDone) {
                // Feed the decoder.
                if (!extractorDone) {
                    // A negative index means no input buffer is free yet; the sample stays in the
                    // extractor and is tried again on the next pass.
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                        int size = videoEx.readSampleData(buffer, 0);
                        // A negative size means the video track is exhausted: an empty buffer with
                        // the end-of-stream flag tells the decoder to flush.
                        if (size < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            extractorDone = true;
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, videoEx.getSampleTime(), 0);
                            videoEx.advance();
                        }
                    }
                }

                // Move decoded frames into the encoder.
                if (!decoderDone) {
                    // Negative results (try again, format or buffer changes) are skipped; the next
                    // pass asks again.
                    int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (outIndex >= 0) {
                        boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        // Empty output buffers, such as a lone end-of-stream marker, carry no
                        // frame and go straight to release.
                        if (info.size > 0) {
                            Image frame = decoder.getOutputImage(outIndex);
                            long pts = info.presentationTimeUs;
                            int encIndex = -1;
                            // Blocks until the encoder frees an input buffer and drains its output
                            // meanwhile, because a full encoder won't take input until its output
                            // is taken.
                            while (encIndex < 0) {
                                encIndex = encoder.dequeueInputBuffer(TIMEOUT_US);
                                if (encIndex < 0) {
                                    muxVideoTrack = drainEncoder(encoder, muxer, info, muxVideoTrack, audioFormat, false);
                                    // Same bookkeeping as after every drain: the first valid video
                                    // track means drainEncoder has just started the muxer and set
                                    // lastAudioTrack.
                                    if (muxVideoTrack >= 0 && !muxerStarted) {
                                        muxAudioTrack = audioFormat != null ? lastAudioTrack : -1;
                                        muxerStarted = true;
                                    }
                                }
                            }
                            Image target = encoder.getInputImage(encIndex);
                            // When either image is missing nothing is copied, but the buffer is
                            // still queued, so the frame's timestamp keeps its place.
                            if (frame != null && target != null) {
                                copyScaled(frame, target);
                            }
                            // The byte count is that of a 4:2:0 frame, width times height times
                            // 1.5; for 640x368 that is 353280.
                            encoder.queueInputBuffer(encIndex, 0, outWidth * outHeight * 3 / 2, pts, 0);
                            if (frame != null) {
                                frame.close();
                            }
                            // Example: with durationUs 10000000, a frame at pts 2500000 gives 25.
                            // A report goes out only when the value has risen by at least 1 since
                            // the last one, and lastPercent starting at -1 lets the first frame
                            // report 0.
                            if (durationUs > 0) {
                                float percent = Math.min(100f, pts * 100f / durationUs);
                                if (percent - lastPercent >= 1f) {
                                    lastPercent = percent;
                                    progress.onProgress(percent);
                                }
                            }
                        }
                        // The decoder buffer goes back only after its image was copied and closed,
                        // since the image is only valid until then.
                        decoder.releaseOutputBuffer(outIndex, false);
                        // The decoder's end of stream reaches the encoder as an empty input buffer
                        // with the same flag, and that buffer is obtained the same way as for
                        // frames.
                        if (eos) {
                            int encIndex = -1;
                            while (encIndex < 0) {
                                encIndex = encoder.dequeueInputBuffer(TIMEOUT_US);
                                if (encIndex < 0) {
                                    muxVideoTrack = drainEncoder(encoder, muxer, info, muxVideoTrack, audioFormat, false);
                                    if (muxVideoTrack >= 0 && !muxerStarted) {
                                        muxAudioTrack = audioFormat != null ? lastAudioTrack : -1;
                                        muxerStarted = true;
                                    }
                                }
                            }
                            encoder.queueInputBuffer(encIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            // From here on the drain below runs with untilEnd true, so
                            // drainEncoder waits for the encoder's last output.
                            decoderDone = true;
                        }
                    }
                }

                // Write encoded frames.
                muxVideoTrack = drainEncoder(encoder, muxer, info, muxVideoTrack, audioFormat, decoderDone);
                // Records the muxer start for drains done in this third stage.
                if (muxVideoTrack >= 0 && !muxerStarted) {
                    muxAudioTrack = audioFormat != null ? lastAudioTrack : -1;
                    muxerStarted = true;
                }
                // drainEncoder sets this field when it meets the encoder's end-of-stream buffer,
                // which ends the loop.
                if (encoderEnded) {
                    encoderDone = true;
                }
            }

            // Copy the sound as it is.
            if (muxerStarted && muxAudioTrack >= 0) {
                // Sized from the track's largest sample when the format states it, else 256 KiB.
                ByteBuffer buffer = ByteBuffer.allocate(audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024);
                MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
                while (true) {
                    int size = audioEx.readSampleData(buffer, 0);
                    if (size < 0) {
                        break;
                    }
                    // The extractor's sync flag becomes the muxer's key frame flag, so the sound's
                    // sync samples stay marked in the copy.
                    audioInfo.set(0, size, audioEx.getSampleTime(),
                            (audioEx.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    muxer.writeSampleData(muxAudioTrack, buffer, audioInfo);
                    audioEx.advance();
                }
            }
            // Sent whether or not anything was written.
            progress.onProgress(100f);
            // false when the encoder never produced an output format, so no track and no data
            // reached dst; VideoCompress then deletes the file.
            return muxerStarted;
        } finally {
            // Codecs are released before the muxer is stopped; muxer errors are only logged, so
            // they don't replace the result or an exception already on its way out.
            release(decoder);
            release(encoder);
            if (muxer != null) {
                try {
                    // stop is called only on a started muxer, because MediaMuxer rejects stop in
                    // any other state.
                    if (muxerStarted) {
                        muxer.stop();
                    }
                    muxer.release();
                } catch (Exception e) {
                    LogUtil.e(TAG, "muxer: " + e.getMessage());
                }
            }
            videoEx.release();
            audioEx.release();
        }
    }

    /**
     * Set by drainEncoder and read by run's loop; they carry results that drainEncoder's return
     * value, the video track, can't.
     */
    private boolean encoderEnded;
    private int lastAudioTrack = -1;

    /**
     * Writes what the encoder has ready. The first output format adds the tracks (video, and the
     * audio track's format when there is one) and starts the muxer. Returns the muxer's video
     * track (-1 until known).
     */
    private int drainEncoder(MediaCodec encoder, MediaMuxer muxer, MediaCodec.BufferInfo info,
                             int videoTrack, MediaFormat audioFormat, boolean untilEnd) {
        // With untilEnd false the encoder is polled without waiting, and the call returns at the
        // first try-again; with untilEnd true it keeps waiting until the end-of-stream buffer
        // appears.
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, untilEnd ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd) {
                    return videoTrack;
                }
                continue;
            }
            // Only the first format change adds tracks and starts the muxer; the video track goes
            // first, then the audio format when a track was found.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (videoTrack < 0) {
                    videoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audioFormat != null) {
                        lastAudioTrack = muxer.addTrack(audioFormat);
                    }
                    muxer.start();
                }
                continue;
            }
            // Other negative codes, such as a buffers-changed notice, are passed over.
            if (index < 0) {
                continue;
            }
            ByteBuffer data = encoder.getOutputBuffer(index);
            // Codec config data is not written as a sample; it is already part of the output
            // format given to addTrack.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                info.size = 0;
            }
            // Output that arrives before a track exists is released unwritten; position and limit
            // frame the bytes the muxer takes.
            if (info.size > 0 && videoTrack >= 0 && data != null) {
                data.position(info.offset);
                data.limit(info.offset + info.size);
                muxer.writeSampleData(videoTrack, data, info);
            }
            encoder.releaseOutputBuffer(index, false);
            // The end-of-stream buffer ends the drain even in polling mode.
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                encoderEnded = true;
                return videoTrack;
            }
        }
    }

    /** Copies a YUV 4:2:0 frame into the encoder's image, scaling by nearest sample. */
    private static void copyScaled(Image from, Image to) {
        // The crop rect marks the visible part of the decoded frame; its offset and size drive the
        // sampling, not the full buffer.
        Rect crop = from.getCropRect();
        int srcW = crop.width();
        int srcH = crop.height();
        int dstW = to.getWidth();
        int dstH = to.getHeight();
        Image.Plane[] in = from.getPlanes();
        Image.Plane[] out = to.getPlanes();
        // Plane 0 is luma at full size; planes 1 and 2 are chroma at half width and height, hence
        // shift 1.
        for (int p = 0; p < 3; p++) {
            int shift = p == 0 ? 0 : 1;
            int sw = srcW >> shift;
            int sh = srcH >> shift;
            int dw = dstW >> shift;
            int dh = dstH >> shift;
            int left = crop.left >> shift;
            int top = crop.top >> shift;
            ByteBuffer inBuf = in[p].getBuffer();
            ByteBuffer outBuf = out[p].getBuffer();
            int inRow = in[p].getRowStride();
            int inPix = in[p].getPixelStride();
            int outRow = out[p].getRowStride();
            int outPix = out[p].getPixelStride();
            for (int y = 0; y < dh; y++) {
                // Picks the nearest source row as y*sh/dh, capped at the last row. Example: sh
                // 1080 and dh 360 map output row 1 to source row 3.
                int sy = top + Math.min(sh - 1, y * sh / dh);
                int inBase = sy * inRow;
                int outBase = y * outRow;
                for (int x = 0; x < dw; x++) {
                    // Same for columns; the pixel stride lets this work for planar and interleaved
                    // chroma layouts alike.
                    int sx = left + Math.min(sw - 1, x * sw / dw);
                    int si = inBase + sx * inPix;
                    int di = outBase + x * outPix;
                    // Indexes past a buffer's limit are skipped, leaving that output byte as it
                    // was.
                    if (si < inBuf.limit() && di < outBuf.limit()) {
                        outBuf.put(di, inBuf.get(si));
                    }
                }
            }
        }
    }

    /**
     * Returns the first track whose MIME type begins with the prefix, or -1 when none does.
     */
    private static int findTrack(MediaExtractor ex, String mimePrefix) {
        for (int i = 0; i < ex.getTrackCount(); i++) {
            String mime = ex.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Accepts null and swallows failures of stop and release, so a codec in a bad state can't keep
     * the other resources from being freed.
     */
    private static void release(MediaCodec codec) {
        if (codec == null) {
            return;
        }
        try {
            codec.stop();
        } catch (Exception ignored) {
        }
        try {
            codec.release();
        } catch (Exception ignored) {
        }
    }
}
