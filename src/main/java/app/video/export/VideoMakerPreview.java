/*
 * Plays a photo slideshow as a chain of timed phases and keeps a transition layer, a zoom layer, a
 * particle overlay, a text overlay and music in step with it. Setup runs setBitmaps, then
 * setSequence to build the transition effects, then setMusic to read the track length.
 * rebuildTimeline turns the sequence into per-frame seconds and ticks and sizes the music end
 * point and the particle segments. startAnimator calls prepareFrame to load the current phase and
 * runs a 0-to-1 ValueAnimator over it; seekTo maps a phase fraction onto the transition, particle
 * and zoom layers and the progress bar, and advanceFrame flips between phases. currentFrameIndex,
 * isForward and frameSeconds are the state these methods share, so rebuildTimeline must run before
 * the first startAnimator.
 */
package app.video.export;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

import app.allvideos.model.DensityUtils;
import app.common.helper.CommonHelper;
import app.frame.edit.TextEditorManager;
import app.frame.edit.TextItem;
import app.motion.geometry.FloatPoint;
import app.motion.geometry.FloatRect;
import app.motion.state.MotionState;
import app.music.player.MusicManager;
import app.music.player.MusicPlayer;
import app.particle.web.ParticleView;
import app.photo.feature.PhotoFeatureView;
import app.transition.effect.CurtainEffect;
import app.transition.effect.BlurEffect;
import app.transition.effect.CircleEffect;
import app.transition.effect.DevourEffect;
import app.transition.effect.FadeEffect;
import app.transition.effect.FlipEffect;
import app.transition.effect.GridEffect;
import app.transition.effect.MaskGridEffect;
import app.transition.effect.HolographyEffect;
import app.transition.effect.JigsawTransition;
import app.transition.effect.LoveEffect;
import app.transition.effect.MaskArrowEffect;
import app.transition.effect.MaskWaveEffect;
import app.transition.effect.MidstTransition;
import app.transition.effect.PieceScatterEffect;
import app.transition.effect.PixelTransition;
import app.transition.effect.QuadSlideEffect;
import app.transition.effect.ScaleTransition;
import app.transition.effect.SingleImageTransition;
import app.transition.effect.SliceTransition;
import app.transition.effect.SlideEffect;
import app.transition.effect.SlideTransition;
import app.transition.effect.StripeEffect;
import app.transition.effect.SurgeEffect;
import app.transition.effect.TileEffect;
import app.transition.effect.TileSlideEffect;
import app.transition.effect.TwinMaskEffect;
import app.transition.effect.WatermarkEffect;
import app.transition.effect.ZoomRotateTransition;
import transition.core.BezierInterpolator;
import transition.core.TransitionState;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Drives the slideshow preview. Each frame plays a forward then a backward phase, with lengths
 * taken from frameSeconds, while transition, zoom, particle, text and music layers follow along.
 */
public class VideoMakerPreview {

    public Activity activity;
    public PreviewCallback callback;
    public PlaybackListener playbackListener;
    /**
     * Index of the photo now playing; advanceFrame raises it after each backward phase, and
     * resetAnimation returns it to 0 once it reaches frameCount.
     */
    public int currentFrameIndex = 0;

    /**
     * Copied from the container's layout params in initViews and used as the capture size in
     * captureScreenshot, where Bitmap.createBitmap needs both to be positive.
     */
    public int canvasWidth, canvasHeight;
    /**
     * True during a frame's first (forward) phase and false during its second; it selects which of
     * the frame's two lengths prepareFrame loads and whether seekTo drives the transition effect.
     */
    public boolean isForward = true;
    /**
     * Set by advanceFrame when the last frame's backward phase ends and the timeline wraps to
     * frame 0; no method in this class clears it.
     */
    public boolean isCycleCompleted = false;
    /**
     * Raised by pause only for the length of animator.end(), which delivers its final update
     * synchronously, so listeners can tell that forced value apart from normal playback.
     */
    public boolean ignoringUpdates = false;

    /**
     * isStarted gates startIfReady and is set by restart; isPlaying is true from a start until the
     * next pause.
     */
    public boolean isPlaying = false, isStarted = false;

    public boolean isStopped = false;
    /** Abort flag of the export: set by cancel or by a recorder failure. */
    public boolean exportAborted;

    /**
     * Slides in play order; with a single input photo it holds four references to that one bitmap.
     */
    public Bitmap[] frameBitmaps;

    /**
     * x, truncated to int, is both the effect code read by setSequence and the key passed to
     * durationsFor in rebuildTimeline; y, truncated, is the effect setting.
     */
    public List<FloatPoint> sequenceItems;
    /**
     * Built by rebuildTimeline with one entry per frame: x is the forward-phase length and y the
     * backward-phase length, in seconds.
     */
    public List<PointF> frameSeconds;
    /**
     * The same two phases per frame in ticks at 60 per second, truncated; totalTicks adds two more
     * ticks per frame on top of their sum.
     */
    public List<Point> frameTicks;
    /**
     * totalTicks divided by 60, so unlike sumSecondsUpTo it includes the two padding ticks per
     * frame.
     */
    public float totalDuration;

    /**
     * Lengths of the current frame's two phases, copied from frameSeconds only in a forward
     * prepareFrame and reused by the backward one.
     */
    public float forwardSeconds, backwardSeconds;
    /**
     * phaseTicks holds the tick count of whichever phase prepareFrame loaded last.
     */
    public int forwardTicks, backwardTicks, phaseTicks, totalTicks;

    public ValueAnimator animator;
    public TransitionState frameRenderer;
    public MotionState imageZoom;
    public ParticleView webAnimation;
    public TextEditorManager textLayer;
    public MusicManager musicPlayer;
    public ViewGroup container;
    public Context context;
    public BezierInterpolator bezier;

    /**
     * Passed to the particle, text and music layers at construction; setTemplate passes its
     * negation to the overlay render.
     */
    public boolean highQuality;

    public DensityUtils timeFormatter;

    /**
     * Multiplier folded into bezier.durationScale by rebuildTimeline, so a change only takes
     * effect at the next rebuild.
     */
    public float speed = 1.0f;
    /**
     * Equal to frameBitmaps.length after setBitmaps; it bounds every per-frame loop and the wrap
     * in advanceFrame.
     */
    public int frameCount;

    /**
     * Length in milliseconds of the phase prepareFrame loaded, used as the animator's duration.
     */
    public long frameDurationMs;

    // -----------------------------------------------------------------
    // 1. CONSTRUCTOR
    // -----------------------------------------------------------------
    public VideoMakerPreview(Activity activity, ViewGroup container, Bitmap[] bitmaps, boolean highQuality, Uri musicUri) {
        context = activity;
        this.activity = activity;
        this.container = container;
        this.highQuality = highQuality;
        timeFormatter = new DensityUtils(activity);
        bezier=new BezierInterpolator(context);
        ImageView noAnimationImage = container.findViewById(R.id.image_when_no_animation);
        // bitmaps[0] is read here before setBitmaps runs, so the array needs at least one element.
        noAnimationImage.setImageBitmap(bitmaps[0]);
        setBitmaps(bitmaps);
        // The lists start empty; only rebuildTimeline fills frameSeconds and frameTicks, and
        // prepareFrame reads them with get.
        sequenceItems = new ArrayList<>();
        frameSeconds = new ArrayList<>();
        frameTicks = new ArrayList<>();
        // initViews reads the container's layout params, so they must already be set on the
        // container.
        initViews(container,musicUri);
    }

    /**
     * Renders the container's whole view tree into a new ARGB_8888 bitmap of canvasWidth by
     * canvasHeight; each call allocates a fresh bitmap and keeps no reference to it.
     */
    public static Bitmap captureScreenshot(VideoMakerPreview videoMakerPreview) {
        Log.d("GGGGG--->","---getScreenshotOfVideoMakerLayout---");
        Bitmap bitmap=Bitmap.createBitmap(videoMakerPreview.canvasWidth
                ,videoMakerPreview.canvasHeight,Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        videoMakerPreview.container.draw(canvas);
        return bitmap;
    }

    /**
     * Each photo gets a forward then a backward phase. Example with frameCount 3: after frame 2's
     * backward phase the index becomes 3, resetAnimation sets it to 0 and isCycleCompleted is set.
     */
    public static void advanceFrame(VideoMakerPreview videoMakerPreview) {
        // The compound assignment stores the flipped value and the if tests the new one: backward
        // to forward increments the index, forward to backward does not.
        if (videoMakerPreview.isForward ^= true) {
            videoMakerPreview.currentFrameIndex++;
        }
        // Reaching frameCount means the last backward phase just ended; resetAnimation also zeroes
        // the effect cursor and the zoom so the next cycle starts like the first.
        if (videoMakerPreview.currentFrameIndex == videoMakerPreview.frameCount) {
            videoMakerPreview.resetAnimation();
            videoMakerPreview.isCycleCompleted = true;
        }
    }

    // -----------------------------------------------------------------
    // 2. INITIALIZATION
    // -----------------------------------------------------------------

    public void initViews(ViewGroup container, Uri musicUri) {
        // Width and height are copied as stored, so MATCH_PARENT or WRAP_CONTENT would give
        // negative sizes here.
        canvasWidth = container.getLayoutParams().width;
        canvasHeight = container.getLayoutParams().height;
        // All layers are created against the same container, which captureScreenshot later draws
        // in one pass.
        frameRenderer = new TransitionState(activity, container);
        imageZoom = new MotionState(context, container);
        webAnimation = new ParticleView(context, container, highQuality);
        textLayer = new TextEditorManager(context, container, highQuality);
        musicPlayer = new MusicManager(context, highQuality, musicUri);
    }


    // -----------------------------------------------------------------
    // 3. CORE PLAYBACK LOGIC
    // -----------------------------------------------------------------
    public final void resetAnimation() {
        // Rewinds to the first frame's forward phase; frameSeconds is left untouched, so a rebuilt
        // timeline survives a reset.
        currentFrameIndex = 0;
        isForward = true;
        // Effect cursor back to 0 so the transitions repeat in the same order on each cycle.
        frameRenderer.index = 0;
        MotionState zoom = imageZoom;
        // The zoom view returns to unit scale at the origin, which the next forward prepareFrame
        // captures as its start values.
        zoom.motionView.setScaleX(1.0f);
        zoom.motionView.setScaleY(1.0f);
        zoom.motionView.setX(0.0f);
        zoom.motionView.setY(0.0f);
    }

    // -----------------------------------------------------------------
    // 4. PUBLIC CONTROL METHODS
    // -----------------------------------------------------------------
    public boolean hasActiveLayer() {
        // True when at least one of these four flags is set; rebuildTimeline and seekTo check it
        // through the activity's videoAnimator and show a zero time and zero progress when it is
        // false.
        return frameRenderer.isReady || webAnimation.paused || imageZoom.isEnable || musicPlayer.enabled;
    }

    public void startIfReady() {
        // Starts only after restart has set isStarted and only when not already playing, so
        // repeated calls while playing do nothing.
        if (!isPlaying && isStarted) {
            startAnimator();
            musicPlayer.start();
            webAnimation.play();
            isPlaying = true;
        }
    }

    public final void startAnimator() {
        // prepareFrame must run first: it sets frameDurationMs, which setDuration reads below.
        prepareFrame();
        if (callback != null) {
            // In a backward phase the transition heads to the next photo, so the grid scrolls to
            // that one, wrapping to 0 after the last. Example with 5 frames: the backward phase of
            // frame 4 scrolls to item 0.
            int targetIndex = currentFrameIndex;
            if (!isForward) {
                targetIndex++;
                if (targetIndex >= frameCount) {
                    targetIndex = 0;
                }
            }
            
            // The scroll offset is the item index times itemSpacing, so item 3 with a spacing of
            // 120 scrolls to x = 360.
            PhotoFeatureView selector = ((CreateVideoMakerActivity.PreviewProgressCallback)callback).outer.photoGrid;
            if (selector != null) {
                selector.scrollView.smoothScrollTo(targetIndex * selector.itemSpacing, 0);
            }
        }
        // A fresh animator is built for every phase; a null interpolator makes ValueAnimator use
        // linear timing, so the fraction grows evenly with time.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(null);
        animator.setDuration(frameDurationMs);
        animator.addUpdateListener(new ValueUpdateListener(this));
        animator.addListener(new AnimationEndListener(this));
        animator.start();
    }

    public final void prepareFrame() {
        // Forward reads the frame's two lengths, picks the next effect and sets up the zoom;
        // backward only swaps in the backward length captured by the forward call.
        if (isForward) {
            int currentIndex = currentFrameIndex;
            int nextIndex = currentIndex + 1;
            // The last frame transitions into frame 0. Example with 4 frames: frame 3 pairs
            // frameBitmaps[3] with frameBitmaps[0].
            if (nextIndex >= frameCount) nextIndex = 0;
            
            // frameSeconds and frameTicks must already hold this index from rebuildTimeline,
            // or get throws.
            forwardSeconds = frameSeconds.get(currentIndex).x;
            backwardSeconds = frameSeconds.get(currentFrameIndex).y;
            forwardTicks = frameTicks.get(currentFrameIndex).x;
            backwardTicks = frameTicks.get(currentFrameIndex).y;
            
            TransitionState renderer = frameRenderer;
            Bitmap currentBmp = frameBitmaps[currentIndex];
            Bitmap nextBmp = frameBitmaps[nextIndex];
            int total = frameCount;
            float duration = forwardSeconds;
            float transitionSeconds = backwardSeconds;
            
            // Effects are taken round-robin by renderer.index, apart from currentFrameIndex: with
            // 3 effects and 5 frames, frames 3 and 4 reuse effects 0 and 1. An empty effects list
            // makes get throw.
            renderer.effect = renderer.effects.get(renderer.index);
            renderer.index++;
            
            if (renderer.index == renderer.effects.size()) renderer.index = 0;
            
            renderer.effect.setupViews(currentBmp, nextBmp, currentIndex, total, duration, transitionSeconds);
            
            MotionState zoom = imageZoom;
            float frameLength = backwardSeconds + forwardSeconds;
            int limit = frameCount;
            int offset = currentFrameIndex;
            
            // The view's current scale and position are kept as start values that seekTo
            // interpolates from toward target, so they must be captured before the animator
            // starts.
            zoom.startScaleX = zoom.motionView.getScaleX();
            zoom.startScaleY = zoom.motionView.getScaleY();
            zoom.startX = zoom.motionView.getX();
            zoom.startY = zoom.motionView.getY();
            
            float scale = 1.0f;
            // Zoom grows with the full frame length: 2.5 s forward plus 0.8 s backward gives 0.025
            // * 3.3 + 1 = 1.0825.
            float factor = 0.025f * frameLength + 1.0f;
            float w = zoom.width / 2;
            float h = zoom.height / 2;
            // Example with 10 frames: frames 3, 7 and 9 (nextFrame 4, 8 and 10) keep scale 1; with
            // 9 frames, frame 7 has nextFrame 8 = limit - 1 and still zooms.
            int nextFrame = offset + 1;
            // No zoom on the last frame and on every fourth frame except the second to last
            if (nextFrame != limit && (nextFrame % 4 != 0 || nextFrame >= limit - 1)) {
                scale = factor;
            }
            // FloatRect carries the target centre in left and top and the target scales in right
            // and bottom; seekTo subtracts half the size from that centre, so the position target
            // is 0 and only the scale changes.
            zoom.target=new FloatRect(w,h,scale,scale);

            // Only the forward phase reads frameSeconds. The backward phase reuses forwardSeconds
            // and backwardSeconds captured here for the same frame, so a forward prepareFrame must
            // precede each backward one. Example: a point of (2.5, 0.8) gives 2500 ms, then 800
            // ms.
            frameDurationMs = (long) (forwardSeconds * 1000.0d);
            phaseTicks = forwardTicks;
        } else {
            frameDurationMs = (long) (backwardSeconds * 1000.0d);
            phaseTicks = backwardTicks;
        }
    }

    // -----------------------------------------------------------------
    // 5. INTERNAL HELPERS
    // -----------------------------------------------------------------
    public final float sumSecondsUpTo(int index) {
        // Sums both phase lengths of frames 0 through index inclusive. An index outside
        // 0..frameCount-1, or a list not sized to frameCount, yields 0, which seekTo relies on by
        // passing -1 for frame 0. Example: entries (2, 1) and (2.5, 0.5) give 3 for index 0 and 6
        // for index 1.
        float total = 0;
        if (frameSeconds == null || frameSeconds.size() != frameCount || index < 0 || index >= frameCount) {
            return total;
        }
        for (int i = 0; i <= index; i++) {
            PointF p = frameSeconds.get(i);
            total += p.x + p.y;
        }
        return total;
    }

    public final void rebuildTimeline() {
        // Build interpolation schedule
        bezier.frameCount=frameCount;
        bezier.sequence=sequenceItems;
        // The first pass sums the unscaled forward and backward lengths of every frame, cycling
        // through the sequence with idx when it is shorter than frameCount; an empty sequence
        // makes get(0) throw.
        float alpha = 0.0f;
        int idx = 0;
        for (int i = 0; i < bezier.frameCount; i++) {
            int effectDuration = (int) bezier.sequence.get(idx).x;
            FloatPoint scale= bezier.durationsFor(effectDuration, 1.0f);
            alpha += scale.x + scale.y;
            idx++;
            if (idx == bezier.sequence.size()) idx = 0;
        }
        // The alpha factors cancel, so the result is (1 - (frameCount - 2) / 90) * speed, and an
        // alpha of zero yields NaN. Example: 11 frames at speed 1 give 1 - 9/90 = 0.9, which is
        // then passed to durationsFor as the scale for every frame.
        bezier.durationScale = (1.0f - (frameCount - 2) * 0.011111111f) * alpha * speed / alpha;
        // Map the scaled durations to tick counts at 60 ticks per second
        frameSeconds.clear();
        frameTicks.clear();
        totalTicks = 0;
        idx = 0;
        for (int i = 0; i < frameCount; i++) {
            int effectDuration = (int) sequenceItems.get(idx).x;
            float newX = bezier.durationsFor(effectDuration, bezier.durationScale).x;
            float newY = bezier.durationsFor(effectDuration, bezier.durationScale).y;
            frameSeconds.add(new PointF(newX, newY));
            // Ticks truncate: 2.51 s gives 150.6, stored as 150, so the tick totals can fall
            // slightly short of the seconds.
            int forwardTicks = (int)(newX * 60);
            int backwardTicks = (int)(newY * 60);
            frameTicks.add(new Point(forwardTicks, backwardTicks));
            totalTicks = totalTicks + forwardTicks + backwardTicks;
            idx++;
            if (idx == sequenceItems.size()) idx = 0;
        }
        // Two extra ticks per frame are added. Example: 4 frames of 120 + 30 ticks give 600 + 8 =
        // 608 ticks, so totalDuration is about 10.13 s.
        totalTicks = totalTicks + (2 * frameCount);
        float totalLength = totalTicks / 60.0f;
        totalDuration = totalLength;
        MusicManager player = musicPlayer;
        if (player.enabled) {
            try {
                // startSeconds holds the track length in seconds, as setMusic stores it, and is
                // compared here with the slideshow length.
                float duration=player.startSeconds;
                // A track at least as long as the slideshow ends at the slideshow's end with a 1 s
                // fade.
                if (duration >= totalLength) {
                    player.endSeconds = totalLength;
                    player.fadeSeconds = 1.0f;
                } else if (player.pendingLoop) {
                    player.endSeconds = duration;
                } else {
                    // Otherwise the track loops with a fade of half its length, capped at 5 s;
                    // when the last partial loop is shorter than that fade, the end point is
                    // pulled in. Example: 20 s slideshow, 6 s track: fade 3, 3 whole loops,
                    // remainder 2 < 3, so endSeconds = (20 - 3) / 3 ≈ 5.67 and fadeSeconds becomes
                    // 1.
                    float fadeTime = Math.min(duration / 2.0f, 5.0f);
                    float loops = (int) (totalLength / duration);
                    float remainder = totalLength - (loops * duration);
                    if (remainder <= 0.0f || remainder >= fadeTime) {
                        player.endSeconds = duration;
                    } else {
                        player.endSeconds = (totalLength - fadeTime) / loops;
                    }
                    if (player.endSeconds > duration) player.endSeconds = duration;
                    if (player.endSeconds > 3.0f) player.fadeSeconds = 1.0f;
                }
            } catch (Exception e) {
            }
        }
        ParticleView webState = webAnimation;
        // Splits the whole timeline into segments of about animationSeconds each. Example: 608
        // ticks with 3 s segments gives round(3.38) = 3 segments. A timeline shorter than half a
        // segment rounds to 0, and the integer division below then throws ArithmeticException.
        int rounded = Math.round(totalTicks / (60.0f * webState.animationSeconds));
        webState.segmentTicks = new int[rounded];
        int spread = totalTicks / rounded;
        int remainder =  totalTicks % rounded;
        for (int i = 0; i < rounded; i++) {
            // The first remainder segments get one extra tick, so the segments always add up to
            // totalTicks. Example: 608 ticks in 3 segments give spread 202 and remainder 2, so
            // 203, 203, 202.
            webState.segmentTicks[i] = i < remainder ? spread + 1 : spread;
        }
        // segmentDone true with segmentIndex 0 makes the next seekTo load segment 0 into the particle
        // engine.
        webState.segmentDone = true;
        webState.segmentIndex = 0;
        if (callback != null) {
            // The displayed total comes from frameSeconds and so leaves out the two padding ticks
            // per frame that totalDuration counts.
            double totalSeconds = sumSecondsUpTo(frameCount - 1);
            CreateVideoMakerActivity.PreviewProgressCallback videoPlayback = (CreateVideoMakerActivity.PreviewProgressCallback) callback;
            CreateVideoMakerActivity videoMakerActivity = videoPlayback.outer;
            Objects.requireNonNull(videoMakerActivity);
            
            // Seconds become milliseconds for formatTime; with no active layer the label shows the
            // zero time instead.
            String currentText = DensityUtils.formatTime((int) (totalSeconds * 1000));
            String defaultText = !videoMakerActivity.videoAnimator.hasActiveLayer() ? DensityUtils.formatTime(0) : currentText;
            TextView tvVideoPlayback = videoMakerActivity.findViewById(R.id.video_animation_duration_text);
            tvVideoPlayback.setText(defaultText);
        }
    }

    // -----------------------------------------------------------------
    // 6. SETTERS
    // -----------------------------------------------------------------

    public void setBitmaps(Bitmap[] bitmaps) {
        // A single photo is repeated into four slots so the timeline still has four frames to move
        // between; any other array, two or three photos included, is kept by reference as given.
        if (bitmaps.length == 1) {
            frameBitmaps = new Bitmap[4];
            for (int i = 0; i < 4; i++) {
                frameBitmaps[i] = bitmaps[0];
            }
        } else {
            frameBitmaps = bitmaps;
        }
        // frameCount is fixed here, and setSequence and rebuildTimeline read it, so this must run
        // before them.
        frameCount = frameBitmaps.length;
        Log.d("MMMMMM----->","-000-Set Animation---"+frameCount);
    }

    public void setSequence(List<FloatPoint> sequenceItems) {
        Log.d("MMMMMM----->","-111-Set Animation---"+frameCount);
        // The list is kept by reference; rebuildTimeline later cycles through all of it, even
        // entries past frameCount.
        this.sequenceItems = sequenceItems;
        TransitionState frameRenderer = this.frameRenderer;
        // Effects are rebuilt from scratch; isReady ends true only if at least one entry has a
        // code other than -200, the code that maps to SingleImageTransition.
        frameRenderer.effects.clear();
        int index=0;
        frameRenderer.isReady = false;
        int frameNumber = frameCount;
        // One effect per entry up to frameCount; a shorter sequence yields fewer effects, which
        // prepareFrame then reuses round-robin, and an empty sequence leaves the list empty.
        while (index < frameNumber &&  index != sequenceItems.size()) {
            // x and y are truncated to int, so an x of 3.7 selects code 3.
            frameRenderer.effectCode = (int) sequenceItems.get(index).x;
            frameRenderer.effectSetting = (int) sequenceItems.get(index).y;
            int effectType = frameRenderer.effectCode;
            if (effectType != -200) {
                frameRenderer.isReady = true;
            }
            Log.d("RRRRRRR:::--->","---Select---"+effectType);
            if (effectType != -200) {
                // Codes 0 to 25 each select their own effect class; 201 selects SlideEffect, 202
                // WatermarkEffect, and any other code falls back to FadeEffect, the same class as
                // code 0.
                switch (effectType) {
                    case 0: {
                        frameRenderer.effect = new FadeEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 1: {
                        frameRenderer.effect = new SlideTransition(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 2: {
                        frameRenderer.effect = new ScaleTransition(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 3: {
                        frameRenderer.effect = new QuadSlideEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 4: {
                        frameRenderer.effect = new FlipEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 5: {
                        frameRenderer.effect = new ZoomRotateTransition(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 6: {
                        frameRenderer.effect = new CircleEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 7: {
                        frameRenderer.effect = new LoveEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 8: {
                        frameRenderer.effect = new TwinMaskEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 9: {
                        frameRenderer.effect = new MidstTransition(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 10: {
                        frameRenderer.effect = new MaskWaveEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 11: {
                        frameRenderer.effect = new MaskArrowEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 12: {
                        frameRenderer.effect = new MaskGridEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 13: {
                        frameRenderer.effect = new PixelTransition(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 14: {
                        frameRenderer.effect = new BlurEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 15: {
                        frameRenderer.effect = new TileSlideEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 16: {
                        frameRenderer.effect = new SliceTransition(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 17: {
                        frameRenderer.effect = new DevourEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 18: {
                        frameRenderer.effect = new PieceScatterEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 19: {
                        frameRenderer.effect = new JigsawTransition(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 20: {
                        frameRenderer.effect = new StripeEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 21: {
                        frameRenderer.effect = new GridEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 22: {
                        frameRenderer.effect = new TileEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 23: {
                        frameRenderer.effect = new CurtainEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 24: {
                        frameRenderer.effect = new HolographyEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        break;
                    }
                    case 25: {
                        Log.d("RRRRRRR:::--->","---000---");
                        frameRenderer.effect = new SurgeEffect(
                                frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);
                        break;
                    }
                    default: {
                        if (effectType != 201){
                            if (effectType != 202) {
                                Log.d("RRRRRRR:::--->","---333---");
                                frameRenderer.effect = new FadeEffect(
                                        frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                            } else {
                                Log.d("RRRRRRR:::--->","---222---");
                                frameRenderer.effect = new WatermarkEffect(
                                        frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                            }
                        } else {
                            Log.d("RRRRRRR:::--->","---111---");
                            frameRenderer.effect = new SlideEffect(
                                    frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);

                        }
                        break;
                    }
                }
            } else {
                frameRenderer.effect = new SingleImageTransition(
                        frameRenderer.context, frameRenderer.container, frameRenderer.effectCode, frameRenderer.effectSetting);
            }
            // The new effect is also left in frameRenderer.effect, but prepareFrame overwrites
            // that field from the list before each use.
            frameRenderer.effects.add(frameRenderer.effect);
            ++index;
        }
    }

    public void setTemplate(int category, int templateId) {
        // Replaces every overlay with a fixed layout; only templateId 1 in categories 1, 2, 4, 11
        // and 15 adds items, so any other combination renders an empty list.
        TextEditorManager textEditor = textLayer;
        List<TextItem> layers = textEditor.items;
        layers.clear();
        switch (category) {
            case 1: {
                if (templateId == 1) {
                    TextItem imgOverlay = new TextItem();
                    // Type 0 items carry only an image file name; type 1 items carry text, font,
                    // bounds, size, length limit and colours.
                    imgOverlay.type = 0;
                    imgOverlay.imageFile = "frameart_celebration1_image1.png";
                    layers.add(imgOverlay);

                    TextItem textOverlay = new TextItem();
                    textOverlay.type = 1;
                    textOverlay.bounds = new RectF(127, 555, 382, 43);
                    textOverlay.text = "Beautiful moment with Friend";
                    textOverlay.fontFile = "TrashHand.ttf";
                    textOverlay.textSize = 33;
                    textOverlay.maxLength = 40;
                    textOverlay.textColor = DensityUtils.makeColor(1, 0.0f, 0.0f, 0.0f);
                    textOverlay.textAlignment = View.TEXT_ALIGNMENT_CENTER;
                    layers.add(textOverlay);
                }
                break;
            }
            case 2: {
                if (templateId == 1) {
                    TextItem imgOverlay = new TextItem();
                    imgOverlay.type = 0;
                    imgOverlay.imageFile = "frameart_birthday1_image1.png";
                    layers.add(imgOverlay);

                    TextItem textOverlay = new TextItem();
                    textOverlay.type = 1;
                    textOverlay.bounds = new RectF(52, 500, 140, 35);
                    textOverlay.text = "Happy";
                    textOverlay.fontFile = "Lobster_1.3.otf";
                    textOverlay.textSize = 32;
                    textOverlay.maxLength = 12;
                    textOverlay.textColor = DensityUtils.makeColor(1, 1.0f, 1.0f, 1.0f);
                    textOverlay.textAlignment = View.TEXT_ALIGNMENT_CENTER;
                    textOverlay.rotation = -3.0f;
                    layers.add(textOverlay);

                    TextItem textOverlay2 = new TextItem();
                    textOverlay2.type = 1;
                    textOverlay2.bounds = new RectF(65, 544, 183, 42);
                    textOverlay2.text = "Birthday";
                    textOverlay2.fontFile = "Lobster_1.3.otf";
                    textOverlay2.textSize = 35;
                    textOverlay2.maxLength = 16;
                    textOverlay2.textColor = DensityUtils.makeColor(1, 1.0f, 1.0f, 1.0f);
                    textOverlay2.textAlignment = View.TEXT_ALIGNMENT_CENTER;
                    textOverlay2.rotation = 2.0f;
                    layers.add(textOverlay2);
                }
                break;
            }
            case 4: {
                if (templateId == 1) {
                    TextItem imgOverlay = new TextItem();
                    imgOverlay.type = 0;
                    imgOverlay.imageFile = "frameart_love1_image1.png";
                    layers.add(imgOverlay);

                    TextItem textOverlay = new TextItem();
                    textOverlay.type = 1;
                    textOverlay.bounds = new RectF(145, 482, 373, 54);
                    textOverlay.text = "You are my world";
                    textOverlay.fontFile = "Lobster_1.3.otf";
                    textOverlay.textSize = 43;
                    textOverlay.maxLength = 25;
                    textOverlay.textColor = DensityUtils.makeColor(1, 0.92f, 0.23f, 0.34f);
                    textOverlay.textAlignment = View.TEXT_ALIGNMENT_CENTER;
                    textOverlay.rotation = 10.0f;
                    textOverlay.shadowColor = DensityUtils.makeColor(0.75f, 0.59f, 0.06f, 0.25f);
                    textOverlay.shadowOffset = new PointF(0, 0);
                    textOverlay.shadowRadius = 5.0f;
                    layers.add(textOverlay);
                }
                break;
            }
            case 11: {
                if (templateId == 1) {
                    TextItem imgOverlay = new TextItem();
                    imgOverlay.type = 0;
                    imgOverlay.imageFile = "frameart_friendship1_image1.png";
                    layers.add(imgOverlay);

                    TextItem textOverlay = new TextItem();
                    textOverlay.type = 1;
                    textOverlay.bounds = new RectF(144, 538, 476, 54);
                    textOverlay.text = "\"Friendship never dies\"";
                    textOverlay.fontFile = "TrashHand.ttf";
                    textOverlay.textSize = 47;
                    textOverlay.maxLength = 30;
                    textOverlay.textColor = DensityUtils.makeColor(1, 1.0f, 1.0f, 1.0f);
                    textOverlay.textAlignment = View.TEXT_ALIGNMENT_VIEW_END;
                    textOverlay.rotation = -3.0f;
                    layers.add(textOverlay);
                }
                break;
            }
            case 15: {
                if (templateId == 1) {
                    TextItem textOverlay = new TextItem();
                    textOverlay.type = 1;
                    textOverlay.bounds = new RectF(25, 509, 273, 61);
                    textOverlay.prefix = "Good";
                    textOverlay.text = "Good Afternoon";
                    textOverlay.fontFile = "Anton-Regular.ttf";
                    textOverlay.textSize = 42;
                    textOverlay.maxLength = 14;
                    textOverlay.textColor = DensityUtils.makeColor(1, 1.0f, 1.0f, 1.0f);
                    textOverlay.textAlignment = View.TEXT_ALIGNMENT_CENTER;
                    textOverlay.rotation = 20.0f;
                    textOverlay.textBackgroundColor = DensityUtils.makeColor(1, 0.0f, 0.0f, 0.0f);
                    // This item also sets a prefix, a text background colour and isDateTime with
                    // dateTimeFormat, which are passed through to the overlay as given.
                    textOverlay.isDateTime = true;
                    textOverlay.dateTimeFormat = 401;
                    layers.add(textOverlay);
                }
                break;
            }
        }
        // Render gets the preferences, the rebuilt list, both template keys and the negation of
        // highQuality, so the list changes above take effect when this call runs.
        textEditor.overlay.render(textEditor.preferences, layers, category, templateId, !textEditor.highQuality);
    }

    public void setMusic(int musicItem, int musicSubType, Uri songUri) {
        Log.d("MMMMMM----->", "-0-Set Music---" + musicItem);
        // musicSubType is only logged; no branch reads it.
        Log.d("MMMMMM----->", "-1-Set Music---" + musicSubType);
        MusicManager musicState = musicPlayer;
        Objects.requireNonNull(musicState);
        Log.d("MMMMMM----->", "-2-Set Music---" + musicItem);
        Log.d("MMMMMM----->", "-3-Set Music---" + musicSubType);
        // Each call first resets the state to a chosen song with pendingLoop on and all times
        // zero; the branch below may then switch it off or to the default track.
        musicState.enabled = true;
        musicState.musicUri = songUri;
        musicState.pendingLoop = true;
        musicState.startSeconds = 0.0f;
        musicState.endSeconds = 0.0f;
        musicState.fadeSeconds = 0.0f;
        Log.d("kkkjjjkkk----->", "=0=uri===" + musicState.musicUri);
        // musicItem 0 turns music off, 1 uses MusicManager.defaultUri without a pending loop, and
        // any other value plays songUri with pendingLoop set.
        if (musicItem == 0) {
            Log.d("kkkjjj----->", "===000===");
            Log.d("MMMMMM----->", "===000===");
            musicState.musicUri = null;
            musicState.enabled = false;
            musicState.pendingLoop = false;
        } else if (musicItem == 1) {
            Log.d("kkkjjj----->", "===111===");
            Log.d("MMMMMM----->", "===111===");
            musicState.musicUri = MusicManager.defaultUri;
            musicState.pendingLoop = false;
        }
        // METADATA_KEY_DURATION is in milliseconds, so a value of "185000" leaves startSeconds at
        // 185.0; on any failure the error is logged and startSeconds stays 0, as set above.
        if (musicState.musicUri != null) {
            Log.d("kkkjjj----->", "=1=uri===" + musicState.musicUri);
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                metadataRetriever.setDataSource(musicState.context, musicState.musicUri);
                float durationMs = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                musicState.startSeconds = durationMs;
                musicState.startSeconds = durationMs / 1000.0f;
            } catch (Exception e) {
                Log.d("kkkjjj----->", "===Error===" + e);
            } finally {
                try {
                    // release runs on both the success and failure paths; an exception from
                    // release itself is ignored.
                    metadataRetriever.release();
                } catch (Exception e) {
                }
            }
        }
    }

    public void restart() {
        // pause comes first so the running animator ends while updates are ignored.
        // rebuildTimeline must precede resetAnimation and startAnimator, because prepareFrame
        // reads the rebuilt frameSeconds.
        pause();
        rebuildTimeline();
        resetAnimation();
        // isStarted lets later startIfReady calls resume playback after a pause.
        isStarted = true;
        startAnimator();
        musicPlayer.start();
        webAnimation.play();
        isPlaying = true;
    }

    /** Builds the timeline and rewinds to the first photo before the export thread starts. */
    public void prepareExport() {
        // Unlike restart it starts no animator, music or particles and leaves isPlaying unchanged.
        rebuildTimeline();
        resetAnimation();
    }

    public void pause() {
        // Does nothing unless playing, so a second pause in a row has no effect.
        if (isPlaying) {
            ignoringUpdates = true;
            if (animator != null) {
                // end() jumps to the final value and fires the listeners synchronously, which is
                // why the flag is raised only around this call.
                animator.end();
            }
            ignoringUpdates = false;
            // The playback thread is interrupted and awaited before the player is stopped; any
            // exception from that is ignored and the thread reference is cleared either way.
            MusicPlayer musicEngine = musicPlayer.musicPlayer;
            if (musicEngine != null) {
                if (musicEngine.playbackThread != null) {
                    try {
                        musicEngine.playbackThread.interrupt();
                        musicEngine.playbackThread.join();
                    } catch (Exception ignored) {
                    }
                    musicEngine.playbackThread = null;
                }
                // The player is stopped, reset and released in that order, then the engine's own
                // reset runs.
                if (musicEngine.player != null) {
                    musicEngine.player.stop();
                    musicEngine.player.reset();
                    musicEngine.player.release();
                    musicEngine.reset();
                }
            }
            webAnimation.webView.loadUrl("javascript:anim.pause();");
            webAnimation.state = 1;
            // isPlaying is cleared last, after the animator, music and particle layers have all
            // been stopped.
            isPlaying = false;
        }
    }

    public final void seekTo(float fraction) {

        // fraction is the position within the current phase, 0 to 1; applyProgress is called only
        // in the backward phase, never in the forward one.
        if (!isForward) {
            frameRenderer.effect.applyProgress(fraction);
        }
        ParticleView webOverlay = webAnimation;
        // The particle overlay advances one step per update. When segmentStep passes segmentLength,
        // segmentDone becomes true and the next call loads the next segment count from segmentTicks.
        if (webOverlay.forExport && webOverlay.paused) {
            if (webOverlay.segmentDone) {
                // Example: a segment of 203 ticks gives progress 1/203 on its first call and
                // 203/203 on its 203rd, after which segmentStep is 204 and the next call loads the
                // following segment.
                int segment = webOverlay.segmentIndex;
                int[] tickCounts = webOverlay.segmentTicks;
                if (segment < tickCounts.length) {
                    webOverlay.segmentLength = tickCounts[segment];
                    webOverlay.segmentStep = 1;
                }
                webOverlay.segmentIndex = segment + 1;
            }
            webOverlay.particleEngine.setProgress((float) webOverlay.segmentStep / webOverlay.segmentLength);
            webOverlay.particleImage.setImageDrawable(webOverlay.particleEngine);
            if (++webOverlay.segmentStep > webOverlay.segmentLength) {
                webOverlay.segmentDone = true;
            } else {
                webOverlay.segmentDone = false;
            }
        }
        // The zoom spans both phases: the forward phase maps fraction to 0..0.5 and the backward
        // phase to 0.5..1. Example: a backward fraction of 0.4 gives 0.7.
        float zoomProgress = fraction / 2.0f;
        if (!isForward) {
            zoomProgress += 0.5f;
        }
        MotionState zoom = imageZoom;
        if (zoom.isEnable) {
            if (zoomProgress > 1.0f) {
                zoomProgress = 1.0f;
            }
            // The eased progress moves scale and position from the values captured in prepareFrame
            // toward the target, so the zoom lands on the target when the backward phase reaches
            // 1.
            float easing = BezierInterpolator.accelerateDecelerate(zoomProgress);
            zoom.motionView.setScaleX(CommonHelper.lerp(zoom.startScaleX, zoom.target.right, easing));
            zoom.motionView.setScaleY(CommonHelper.lerp(zoom.startScaleY, zoom.target.bottom, easing));
            zoom.motionView.setX(CommonHelper.lerp(zoom.startX, zoom.target.left - (zoom.width / 2), easing));
            zoom.motionView.setY(CommonHelper.lerp(zoom.startY, zoom.target.top - (zoom.height / 2), easing));
        }
        if (callback != null) {
            // elapsed is the total of all earlier frames; sumSecondsUpTo(-1) returns 0 for frame
            // 0.
            float elapsed = sumSecondsUpTo(currentFrameIndex - 1);
            PointF point = frameSeconds.get(currentFrameIndex);
            float frameLength;
            if (isForward) {
                frameLength = point.x;
            } else {
                // In the backward phase the forward part of this frame has already played, so it
                // is added before the backward length is used.
                elapsed += point.x;
                frameLength = point.y;
            }
            // Example: three frames of (2, 1), frame 1 backward at fraction 0.5: elapsed 3 + 2 =
            // 5, value 5.5, total 9, time ≈ 0.611, so a bar with max 1000 shows 611.
            float value = elapsed + frameLength * fraction;
            float totalSeconds = sumSecondsUpTo(frameCount - 1);
            float time = value / totalSeconds;
            CreateVideoMakerActivity.PreviewProgressCallback videoPlayback = (CreateVideoMakerActivity.PreviewProgressCallback) callback;
            CreateVideoMakerActivity videoMakerActivity = videoPlayback.outer;
            Objects.requireNonNull(videoMakerActivity);
            // Progress is forced to 0 when the activity's videoAnimator has no active layer.
            if (videoMakerActivity.videoAnimator.hasActiveLayer()) {
                ProgressBar progress = videoPlayback.progressBar;
                progress.setProgress((int) (time * progress.getMax()));
            } else {
                videoPlayback.progressBar.setProgress(0);
            }
        }
    }

    /**
     * Type of the playbackListener field; its methods report a processing failure and an integer
     * progress value.
     */
    public interface PlaybackListener {
        void onProcessingFailed();

        void updateProgress(int progress);
    }

    /**
     * Although callback is typed as this interface, startAnimator, rebuildTimeline and seekTo cast
     * it to CreateVideoMakerActivity.PreviewProgressCallback, so any non-null callback must be of
     * that type.
     */
    public interface PreviewCallback {
        void onCreated(VideoMakerPreview preview);
    }

}
