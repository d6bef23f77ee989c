/*
 * Copies compressed samples between MP4 files with MediaExtractor and MediaMuxer, with no decoding
 * or re-encoding. separateVideo splits one source into an audio-only file and a video-only file,
 * passing each track to a copy helper that shares one extractor. synthesisVideo does the reverse:
 * it finds the first audio track of one file and the first video track of another and writes both
 * into one output. Each copy builds new presentation times from zero by adding a fixed step per
 * sample, and does not keep the source timestamps.
 */
package com.quavafen.wallpaper.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaManager {
    private static final String TAG = "MediaManager";

    /**
     * Copies one audio track into its own MP4 at audioPath. The time step is the gap between the
     * first two sample times, so output times run sampleDelta, 2*sampleDelta, and so on; a 23219
     * µs gap gives 23219, 46438, 69657. Errors inside the copy loop are printed and not rethrown,
     * so only a failure while creating the muxer or adding the track reaches separateVideo.
     */
    private static void generateAudio(final MediaExtractor extractor, final int track, final String audioPath) throws IOException {
        long mBaseTime = 0;
        // Holds one sample at a time and is reused for every sample; its capacity is 512*2*1024 =
        // 1,048,576 bytes.
        ByteBuffer inputBuffer = ByteBuffer.allocate(512 * 2 * 1024);
        extractor.selectTrack(track);
        extractor.readSampleData(inputBuffer, 0);
        long sampleTime = extractor.getSampleTime();
        extractor.advance();
        long sampleDelta = extractor.getSampleTime() - sampleTime;
        sampleDelta = Math.abs(sampleDelta);
        extractor.unselectTrack(track);
        extractor.selectTrack(track);
        MediaMuxer muxer = new MediaMuxer(audioPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaFormat format = extractor.getTrackFormat(track);
        int audioTrack = muxer.addTrack(format);
        muxer.start();

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The step is added before each write, so no audio sample is written at time zero.
        info.presentationTimeUs = mBaseTime;
        try {
            while (true) {
                int readSampleSize = extractor.readSampleData(inputBuffer, 0);
                // 当前样本大小 不大于0时，退出循环
                if (readSampleSize <= 0) {
                    break;
                }
                info.offset = 0;
                info.size = readSampleSize;
                info.flags = extractor.getSampleFlags();
                info.presentationTimeUs += sampleDelta;

                muxer.writeSampleData(audioTrack, inputBuffer, info);
                extractor.advance();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The video track is copied next with the same extractor, from the start.
            extractor.unselectTrack(track);
            try {
                muxer.release();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Copies one video track into its own MP4 at videoPath. Seeking to time 0 first makes the copy
     * begin at the first sync sample, wherever the shared extractor was left. Unlike
     * generateAudio, a failure in the loop is rethrown as IOException, which makes separateVideo
     * return false.
     */
    private static void generateVideo(final MediaExtractor extractor, final int track, final String videoPath) throws IOException {
        long mBaseTime = 0;
        extractor.selectTrack(track);
        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        MediaFormat mediaFormat = extractor.getTrackFormat(track);
        // Despite the name this holds frames per second; 30 is kept when the format has no
        // KEY_FRAME_RATE and getInteger throws.
        long sampleTime = 30;
        try {
            sampleTime = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
        } catch (Exception e) {
            // 没有帧率信息时使用默认值
        }

        MediaMuxer muxer = new MediaMuxer(videoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int mVideoTrack = muxer.addTrack(mediaFormat);
        muxer.start();

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.presentationTimeUs = mBaseTime;
        final ByteBuffer mBuffer = ByteBuffer.allocate(512 * 2 * 1024);
        try {
            while (true) {
                int readSampleSize = extractor.readSampleData(mBuffer, 0);
                // 当前样本大小 不大于0时，退出循环
                if (readSampleSize <= 0) {
                    break;
                }
                info.offset = 0;
                info.size = readSampleSize;
                info.flags = extractor.getSampleFlags();
                // Whole microseconds per frame: 30 fps gives 1000000 / 30 = 33333, and 24 fps
                // gives 41666. A frame rate of 0 would throw ArithmeticException here, and the
                // catch turns it into IOException.
                info.presentationTimeUs += 1000000 / sampleTime;

                muxer.writeSampleData(mVideoTrack, mBuffer, info);
                extractor.advance();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IOException(ex);
        } finally {
            // The extractor returns samples from every selected track, so leaving this track
            // selected would mix its samples into the next copy that uses the same extractor.
            extractor.unselectTrack(track);
            try {
                muxer.release();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Opens audioInput on the given extractor and returns the index of the first track whose MIME
     * type starts with "audio". It returns -1 when there is no such track or opening throws. The
     * extractor stays open for the caller to copy from and release.
     */
    private static int getAudioTrack(String audioInput, MediaExtractor audioExtractor) {
        int audioTrack = -1;
        // 从音频文件中获取音频轨道
        try {
            audioExtractor.setDataSource(audioInput);
            for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = audioExtractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio")) {
                    Log.d(TAG, "mime = " + mime);
                    audioTrack = i;
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return audioTrack;
    }

    /**
     * Same search as getAudioTrack, for the first track whose MIME type starts with "video".
     */
    private static int getVideoTrack(String videoInput, MediaExtractor videoExtractor) {
        int videoTrack = -1;
        // 从视频文件中获取视频轨道
        try {
            videoExtractor.setDataSource(videoInput);
            for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = videoExtractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video")) {
                    Log.d(TAG, "mime = " + mime);
                    videoTrack = i;
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return videoTrack;
    }

    /**
     * Returns false if the source cannot be opened, if setting up a track copy throws, or if
     * copying the video track throws. Still
     * returns true when the source has no audio or no video track, in which case that output is
     * not written.
     */
    public static boolean separateVideo(String srcVideo, String audioPath, String videoPath) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(srcVideo);
            // Tracks are handled in index order on one extractor; if the source has several audio
            // or video tracks, each one is written to the same output path in turn.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                try {
                    MediaFormat mediaFormat = extractor.getTrackFormat(i);
                    String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                    if (mime.startsWith("audio")) {
                        generateAudio(extractor, i, audioPath);
                    }
                    if (mime.startsWith("video")) {
                        generateVideo(extractor, i, videoPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        } finally {
            extractor.release();
        }
    }

    /**
     * Muxes the first audio track of audioInput and the first video track of videoInput into one
     * MP4 at videoOutput. A missing track gives index -1, getTrackFormat(-1) then throws, and the
     * catch returns false. All audio samples are written before any video sample; the result is
     * true when setup and both copies finish without throwing.
     */
    public static boolean synthesisVideo(String audioInput, String videoInput, String videoOutput) {
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean res = true;
        try {
            muxer = new MediaMuxer(videoOutput, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int audioTrack = getAudioTrack(audioInput, audioExtractor);
            int videoTrack = getVideoTrack(videoInput, videoExtractor);
            int audioTrackOut = 0;
            int videoTrackOut = 0;

            // 加入文件的音视轨道

            audioTrackOut = muxer.addTrack(audioExtractor.getTrackFormat(audioTrack));
            videoTrackOut = muxer.addTrack(videoExtractor.getTrackFormat(videoTrack));

            // MediaMuxer takes no new tracks after start(), so both tracks are added first.
            muxer.start();

            if(!writeAudioData(audioExtractor, muxer, audioTrack, audioTrackOut))
                res = false;
            if(!writeVideoData(videoExtractor, muxer, videoTrack, videoTrackOut))
                res = false;

        } catch (IOException ex) {
            ex.printStackTrace();
            res = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            res = false;
        } finally {
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Both extractors are released whether or not the copy ran; writeAudioData also
            // releases the audio extractor itself after its loop.
            audioExtractor.release();
            videoExtractor.release();
        }
        return res;
    }
    /**
     * Before copying, reads up to three samples to measure the step. The extractor is then sought
     * back to the start, so the probed samples are written too.
     */
    private static boolean writeAudioData(final MediaExtractor extractor, final MediaMuxer muxer, final int audioTrackIn, final int audioTrackOut) {
        extractor.selectTrack(audioTrackIn);
        ByteBuffer buff = ByteBuffer.allocate(2 * 512 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        extractor.readSampleData(buff, 0);
        // If the first sample's flags equal exactly SAMPLE_FLAG_SYNC, that sample is skipped and
        // the step is measured between the second and third samples. Otherwise it is measured
        // between the first and second. With a sync first sample and times 0, 23219, 46439, the
        // step is 46439 - 23219 = 23220.
        if(extractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
            extractor.advance();
        }
        extractor.readSampleData(buff, 0);
        long sampleTime = extractor.getSampleTime();
        extractor.advance();
        extractor.readSampleData(buff, 0);
        long sampleTime2 = extractor.getSampleTime();
        long duration = sampleTime2 - sampleTime;
        duration = Math.abs(duration);
        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        while(true) {
            int sampleSize = extractor.readSampleData(buff, 0);
            if (sampleSize <= 0) {
                break;
            }
            info.size = sampleSize;
            info.offset = 0;
            // BufferInfo starts at 0 and the step is added before writing, so the first sample
            // lands at duration, not 0.
            info.presentationTimeUs += duration;
            info.flags = extractor.getSampleFlags();
            muxer.writeSampleData(audioTrackOut, buff, info);
            extractor.advance();
        }
        // The extractor passed in is released here, so the caller must not read from it
        // afterwards.
        if(extractor != null) {
            try {
                extractor.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Always true; any failure reaches synthesisVideo only as a thrown exception.
        return true;
    }
    /**
     * Does not seek, so it relies on the extractor having just been opened to start at the first
     * sample. Timestamps advance by 1000000 / frame rate microseconds, 33333 at the default of 30.
     * It returns true when the loop ends, lets exceptions propagate, and leaves the extractor for
     * the caller to release.
     */
    private static boolean writeVideoData(final MediaExtractor extractor, final MediaMuxer muxer, final int videoTrackIn, final int videoTrackOut) {

        extractor.selectTrack(videoTrackIn);
        ByteBuffer buff = ByteBuffer.allocate(2 * 512 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        MediaFormat mediaFormat = extractor.getTrackFormat(videoTrackIn);
        long sampleTime = 30;
        try {
            sampleTime = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
        } catch (Exception e) {
            // 没有帧率信息时使用默认值
        }
        while (true) {
            int sampleSize = extractor.readSampleData(buff, 0);
            if (sampleSize <= 0) {
                break;
            }
            info.size = sampleSize;
            info.offset = 0;
            info.flags = extractor.getSampleFlags();
            info.presentationTimeUs += 1000000 / sampleTime;

            muxer.writeSampleData(videoTrackOut, buff, info);
            extractor.advance();
        }
        return true;
    }
}
