/*
 * Writes small media files with JavaCV's FFmpeg recorder so tests have real inputs, and reads
 * their length back with the grabber. Each recorder and grabber is opened in try-with-resources,
 * so it is closed even when encoding or reading throws.
 */
package app.videoeditor.listeners;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

/** Small media files made with JavaCV for the tests. */
public final class TestMedia {

    /** An H.264 mp4 of 160x120 at 10 fps with a mono AAC tone. */
    public static File makeVideo(File out, int seconds) throws Exception {
        // The last argument is the audio channel count, 1. The frame size fixes the video at
        // 160x120.
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(out, 160, 120, 1)) {
            recorder.setFormat("mp4");
            recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);
            recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
            recorder.setFrameRate(10);
            recorder.setSampleRate(44100);
            recorder.start();
            // Each second gives ten frames, and each frame carries a tenth of a second of tone,
            // 4410 samples at 44100 Hz, so audio and video come out the same length.
            for (int f = 0; f < seconds * 10; f++) {
                Frame frame = new Frame(160, 120, Frame.DEPTH_UBYTE, 3);
                ByteBuffer pixels = (ByteBuffer) frame.image[0];
                for (int i = 0; i < pixels.capacity(); i++) {
                    // The pixel bytes shift by 8 per frame and repeat every 50 bytes, so frames
                    // differ from one another. The byte cast wraps any value above 127.
                    pixels.put(i, (byte) (f * 8 + i % 50));
                }
                recorder.record(frame, avutil.AV_PIX_FMT_BGR24);
                recorder.recordSamples(44100, 1, tone(4410));
            }
        }
        return out;
    }

    /** An mp3 with a mono tone. */
    public static File makeAudio(File out, int seconds) throws Exception {
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(out, 1)) {
            recorder.setFormat("mp3");
            recorder.setAudioCodec(avcodec.AV_CODEC_ID_MP3);
            recorder.setSampleRate(44100);
            recorder.start();
            // One buffer carries the whole clip: 44100 samples per second times the number of
            // seconds.
            recorder.recordSamples(44100, 1, tone(44100 * seconds));
        }
        return out;
    }

    /** Length in ms as FFmpegFrameGrabber reads it. */
    public static long lengthMs(File file) throws Exception {
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file)) {
            grabber.start();
            // getLengthInTime is in microseconds, and dividing by 1000 truncates to whole
            // milliseconds.
            return grabber.getLengthInTime() / 1000L;
        }
    }

    private static ShortBuffer tone(int samples) {
        ShortBuffer buffer = ShortBuffer.allocate(samples);
        for (int i = 0; i < samples; i++) {
            // A 440 Hz sine sampled at 44100 Hz with amplitude 8000, well inside the 16-bit range
            // of ±32767.
            buffer.put((short) (Math.sin(i * 2 * Math.PI * 440 / 44100) * 8000));
        }
        // flip sets the position to 0 and the limit to the number of samples written, so the
        // recorder reads from the start.
        buffer.flip();
        return buffer;
    }
}
