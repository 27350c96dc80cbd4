/*
 * Exports a video on a background thread: run() sets up a 640x640 H.264 MP4 recorder and, when
 * music is enabled, an audio grabber whose track is split into repeated segments, then enters
 * startWorkLoop. The loop trades control with the main thread through runnables posted to
 * owner.activity, polling the volatile running flag every 10 ms and ending a phase once frameTick
 * passes owner.phaseTicks. Between phases advanceFrame runs on the main thread. After the last
 * cycle, processFrame records the remaining audio, resources are released and the save step is
 * posted. An abort releases resources and posts FailureRunnable instead.
 */
package app.video.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import app.music.player.MusicManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameFilter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

/**
 * Thread for exporting video.
 */
public class VideoExportThread extends Thread {


    /**
     * Static, so each constructor call replaces it for every instance; processSafely and the toast
     * lambdas read it.
     */
    public static Context context;
    public List<Float> segmentDurations;
    public FFmpegFrameRecorder recorder;
    public FFmpegFrameGrabber grabber;
    public FFmpegFrameFilter audioFilter;
    public VideoMakerPreview owner;
    public Bitmap bitmap;
    /**
     * Handshake flag with the main thread: the loop clears it and acts again only after it has
     * been set back to true.
     */
    public volatile boolean running;
    public String outputPath;
    public AndroidFrameConverter frameConverter;
    /**
     * True while music remains to record; cleared when the last segment ends or recording throws.
     */
    public boolean grabbing;
    /**
     * Per-segment state reset by prepareAudioFilter: segment length in seconds, the largest gap
     * seen between successive grab timestamps, and how many such gaps to keep free before the
     * segment end.
     */
    public float segmentDuration, longestFrameGap, marginGaps;
    /**
     * segmentIndex points into segmentDurations; frameTick is compared with owner.phaseTicks and
     * restarts at 0 each phase.
     */
    public int segmentIndex, ticksDone, frameTick;

    public VideoExportThread(VideoMakerPreview preview, String outputPath, Context context) {
        this.context = context;

        owner = preview;
        recorder = null;
        grabber = null;
        audioFilter = null;
        bitmap = null;
        running = true;
        grabbing = false;
        this.outputPath = outputPath;
        frameConverter = new AndroidFrameConverter();
        segmentDurations = new ArrayList<>();
    }


    /**
     * Swallows any processing failure and shows it as a toast on the main thread, so the caller
     * never sees the exception.
     */
    public static void processSafely(VideoExportThread thread) throws Exception {
        try {
            thread.processFrame();
        } catch (Exception e) {
            thread.owner.activity.runOnUiThread(() -> Toast.makeText(context, "Not Space Into Storage Memory", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Because running is cleared before StartRunnable is posted, nothing happens until the main
     * thread sets it back. Each true reading then gives one end-of-phase check and, if the phase
     * is not over, one EncodeTickRunnable.
     */
    public final void startWorkLoop() {
        running = false;
        owner.activity.runOnUiThread(new StartRunnable(this));
        frameTick = 0;
        while (true) {
            if (running) {
                running = false;
                boolean aborted = owner.exportAborted;
                // owner.exportAborted is the abort signal. run() also sets it when recorder or
                // grabber setup throws, which routes here to release and failure.
                if (aborted || frameTick > owner.phaseTicks) {
                    if (aborted) {

                        try {
                            releaseResources();
                        } catch (Exception e) {
                        }

                        owner.activity.runOnUiThread(new FailureRunnable(this));
                    } else {
                        // views are touched on the main thread only; the loop waits for it
                        FutureTask<Void> step = new FutureTask<>(() -> VideoMakerPreview.advanceFrame(owner), null);
                        owner.activity.runOnUiThread(step);
                        try {
                            // get() blocks until advanceFrame has finished, so isCycleCompleted is
                            // read only after it; failures from the step are ignored.
                            step.get();
                        } catch (Exception e) {
                        }
                        if (!owner.isCycleCompleted) {
                            // Starts the next phase as a nested call; when that call returns, this
                            // one returns too, so each phase adds one stack frame.
                            startWorkLoop();
                        } else {
                            // After the last cycle, records the remaining music until the segments
                            // run out; an abort stops it early.
                            while (grabbing && !owner.exportAborted) {
                                try {
                                    processFrame();
                                } catch (Exception e) {
                                    // Toasts have to be shown from the main thread
                                    owner.activity.runOnUiThread(() -> Toast.makeText(context, "Not Space Into Storage Memory", Toast.LENGTH_SHORT).show());
                                    grabbing = false;
                                }
                            }
                            // Success is posted before resources are released, and the save step
                            // only after release.
                            owner.activity.runOnUiThread(new PriorSuccessRunnable(this));
                            try {
                                releaseResources();
                            } catch (Exception e) {
                                // Records the release failure in the abort flag before
                                // SaveVideoRunnable is posted.
                                owner.exportAborted = true;
                            }
                            owner.activity.runOnUiThread(new SaveVideoRunnable(this));
                        }
                    }
                    return;
                }
                // Phase not over yet: ask the main thread for the next tick, then keep polling.
                owner.activity.runOnUiThread(new EncodeTickRunnable(this));
            }
            try {
                sleep(10);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Reads and records one block of samples per call, keeping the current pass of the song within
     * segmentDuration. When the pass ends it moves to the next segment, and prepareAudioFilter
     * rewinds the grabber.
     */
    public final void processFrame() throws Exception {
        if (grabbing && grabber != null) {
            try {
                // Timestamp before the grab, used below to measure how far this grab advanced.
                long prevTimestamp = grabber.getTimestamp();
                Frame audioFrame = grabber.grabSamples();
                float currentSeconds = (float) (grabber.getTimestamp() / 1000000.0d);
                // Keeps a margin of longestFrameGap * marginGaps before the segment end. For
                // example, segmentDuration 10, longestFrameGap 0.023 and marginGaps 1 stop
                // recording after 9.977 s.
                if (currentSeconds <= segmentDuration - (longestFrameGap * marginGaps) && audioFrame != null) {
                    // A zero timestamp, the first grab after a rewind, is not recorded and widens
                    // the end margin by one more gap.
                    if (currentSeconds == 0.0f) {
                        marginGaps += 1.0f;
                        return;
                    }
                    if (audioFilter != null) {
                        int sampleRate = audioFrame.sampleRate;
                        int audioChannels = audioFrame.audioChannels;
                        long timestamp = audioFrame.timestamp;
                        try {
                            // If push or pull throws, audioFrame is still the unfiltered frame and
                            // is recorded as it is.
                            audioFilter.push(audioFrame);
                            audioFrame = audioFilter.pull();
                        } catch (Exception e) {
                        }

                        // The input frame's rate, channel count and original timestamp are copied
                        // back onto the pulled frame.
                        audioFrame.sampleRate = sampleRate;
                        audioFrame.audioChannels = audioChannels;
                        audioFrame.timestamp = timestamp;
                    }

                    if (recorder == null) {
                        return;
                    }

                    // currentSeconds now holds how far this grab advanced; e.g. 1.000 s to 1.023 s
                    // gives 0.023, which becomes longestFrameGap if it is larger.
                    currentSeconds = (float) ((grabber.getTimestamp() - prevTimestamp) / 1000000.0d);
                    if (currentSeconds > longestFrameGap) {
                        longestFrameGap = currentSeconds;
                    }

                    recorder.record(audioFrame);
                    return;
                }
                // Current music segment is finished: move on to the next one
                segmentIndex++;
                // Past the last segment, audio export is done; otherwise the next segment gets its
                // own duration and fade.
                if (segmentIndex >= segmentDurations.size()) {
                    grabbing = false;
                } else {
                    prepareAudioFilter();
                }
            } catch (Exception e) {
                // Wrapped so that callers catching Exception can stop grabbing and show the
                // storage toast.
                throw new RuntimeException(e);
            }
        }

    }


    /**
     * Resets per-segment state and rewinds the grabber to 0. Replaces the fade filter for the
     * segment at segmentIndex.
     */
    public final void prepareAudioFilter() throws Exception {
        // segmentIndex must already be a valid index into segmentDurations when this is called.
        marginGaps = 0.0f;
        longestFrameGap = 0.0f;
        grabber.setTimestamp(0);
        segmentDuration = segmentDurations.get(segmentIndex);
        boolean applyFadeOut = false;
        double fadeOutSeconds = 0.0d;
        // The last segment fades over 2 s when the whole video is longer than 5 s, else 1 s;
        // earlier segments fade only when the player's fadeSeconds is positive.
        if (segmentIndex == segmentDurations.size() - 1) {
            applyFadeOut = true;
            if (owner.totalDuration > 5.0f) {
                fadeOutSeconds = 2.0d;
            } else {
                fadeOutSeconds = 1.0d;
            }
        } else if (owner.musicPlayer.fadeSeconds > 0.0f) {
            applyFadeOut = true;
            fadeOutSeconds = owner.musicPlayer.fadeSeconds;

        }

        if (audioFilter != null) {
            try {
                audioFilter.stop();
                audioFilter.release();
            } catch (Exception ignore) {
            }
            audioFilter = null;
        }

        if (applyFadeOut) {
            // The fade is clamped to the segment, so its start is never negative; e.g.
            // segmentDuration 5 and fade 2 give st=3.0:d=2.0.
            if (fadeOutSeconds > segmentDuration) {
                fadeOutSeconds = segmentDuration;
            }
            StringBuilder sb = new StringBuilder();
            // asetpts=N restamps frames from the count of samples passed through this filter, and
            // each segment gets a new filter, so the fade start is measured from the segment's
            // beginning.
            sb.append("asetpts=N");
            sb.append(",afade=t=out:st=");
            sb.append(segmentDuration - fadeOutSeconds);
            sb.append(":d=");
            sb.append(fadeOutSeconds);
            Log.d("FFFFFFF----->", "===Command===" + sb.toString());
            audioFilter = new FFmpegFrameFilter(sb.toString(), grabber.getAudioChannels());
            // the filter takes the song's own rate and sample format, not its defaults
            audioFilter.setSampleRate(grabber.getSampleRate());
            audioFilter.setSampleFormat(grabber.getSampleFormat());
            audioFilter.start();
        }

    }

    /**
     * Stops and frees the recorder, grabber and filter in that order, nulling each one. The
     * recorder is stopped, which finalizes the file, only when the export was not aborted, but it
     * is always released. An exception at any step leaves the later objects untouched.
     */
    public final void releaseResources() throws Exception {
        if (recorder != null) {
            if (!owner.exportAborted) {
                recorder.stop();
            }
            recorder.release();
            recorder = null;
        }
        if (grabber != null) {
            grabber.stop();
            grabber.release();
            grabber = null;
        }
        if (audioFilter != null) {
            audioFilter.stop();
            audioFilter.release();
            audioFilter = null;
        }
    }

    @Override
    public void run() {
        super.run();

        try {
            // Without an active layer no recorder is created; the loop still runs with recorder
            // null, and processFrame then records nothing.
            if (owner.hasActiveLayer()) {
                recorder = new FFmpegFrameRecorder(outputPath, 640, 640);
                recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);
                recorder.setFormat("mp4");
                recorder.setFrameRate(60.0);
                recorder.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
                recorder.setVideoQuality(0.0);
                // Keyframe interval is three per second of video, used only within 1..230; e.g.
                // totalDuration 20 gives 60, while 0.1 rounds to 0 and keeps the default.
                int gopSize = Math.round(owner.totalDuration * 3.0f);
                if (1 <= gopSize && gopSize <= 230) {
                    recorder.setGopSize(gopSize);
                    recorder.setMaxBFrames(gopSize);
                }
                recorder.setVideoOption("crf", "14");
                recorder.setVideoOption("preset", "fast");
                recorder.setVideoOption("tune", "stillimage");

                MusicManager mp = owner.musicPlayer;
                if (mp.enabled && mp.musicUri != null && !owner.exportAborted) {
                    // Audio comes from the chosen song's content URI; it is set up before
                    // recorder.start so the audio settings below take effect.
                    grabber = new FFmpegFrameGrabber(owner.context.getContentResolver().openInputStream(owner.musicPlayer.musicUri));
                    grabber.start();
                    grabbing = true;
                    float total = owner.totalDuration;
                    float seg = owner.musicPlayer.endSeconds;
                    // The song repeats to cover the video: total 25 s with endSeconds 10 gives
                    // segments [10, 10, 5].
                    int fullSegments = (int) (total / seg);
                    float remainder = total - (fullSegments * seg);
                    for (int i = 1; i <= fullSegments; i++) {
                        segmentDurations.add(owner.musicPlayer.endSeconds);
                    }
                    if (remainder > 0.0f) {
                        segmentDurations.add(remainder);
                    }
                    segmentIndex = 0;
                    prepareAudioFilter();
                    recorder.setAudioChannels(grabber.getAudioChannels());
                    recorder.setAudioBitrate(grabber.getAudioBitrate());
                    recorder.setAudioQuality(0.0);
                }
                recorder.start();
            }
        } catch (Exception e) {
            // The loop starts even after a setup failure, since it is what reports the abort.
            owner.exportAborted = true;
        }


        startWorkLoop();
    }
}
