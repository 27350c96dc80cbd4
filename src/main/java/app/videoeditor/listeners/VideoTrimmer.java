/*
 * Trims with JavaCV. An FFmpegFrameGrabber reads src from startMs, and an FFmpegFrameRecorder
 * writes the frames up to endMs as H.264 video, plus AAC audio when the source has any, copying
 * size, frame rate, bitrates and rotation. The call blocks until it is done and reports once
 * through callback: getResult with the file URI or onError with the exception message.
 */
package app.videoeditor.listeners;

import android.net.Uri;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.brinomex.listener.SeekMarker;

/**
 * Cuts a video file from startMs to endMs into a new mp4 in the destination folder; the cut's
 * timestamps start from 0.
 */
public final class VideoTrimmer {

    public static void trim(File src, String dst, int startMs, int endMs, SeekMarker callback) {
        // The name has one-second resolution, so two cuts started in the same second get the same
        // file name.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File out = new File(dst, "Cut_" + stamp + ".mp4");
        // Multiplying by 1000L widens to long first: 3,000,000 ms becomes 3,000,000,000 µs, which
        // would overflow int.
        long startUs = startMs * 1000L;
        long endUs = endMs * 1000L;
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(src)) {
            grabber.start();
            try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(out, grabber.getImageWidth(),
                    grabber.getImageHeight(), grabber.getAudioChannels())) {
                recorder.setFormat("mp4");
                recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);
                recorder.setFrameRate(grabber.getFrameRate());
                recorder.setVideoBitrate(grabber.getVideoBitrate());
                recorder.setDisplayRotation(grabber.getDisplayRotation());
                if (grabber.getAudioChannels() > 0) {
                    recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
                    recorder.setSampleRate(grabber.getSampleRate());
                    recorder.setAudioBitrate(grabber.getAudioBitrate());
                }
                recorder.start();
                grabber.setTimestamp(startUs);
                Frame frame;
                while ((frame = grabber.grab()) != null) {
                    // Seeking can land before startUs, so frames earlier than that are dropped.
                    if (frame.timestamp < startUs) {
                        continue;
                    }
                    if (frame.timestamp > endUs) {
                        break;
                    }
                    if (frame.image != null) {
                        // Video timestamps are rebased: a frame at 12,500,000 µs with startUs
                        // 10,000,000 is written at 2,500,000.
                        recorder.setTimestamp(frame.timestamp - startUs);
                    }
                    recorder.record(frame);
                }
            }
        } catch (Exception e) {
            // Any failure, including one from closing the recorder, deletes the partial file
            // before reporting; a null message is passed on as "null".
            out.delete();
            callback.onError(String.valueOf(e.getMessage()));
            return;
        }
        callback.getResult(Uri.fromFile(out));
    }
}
