package app.brinomex.listener;

/**
 * Callback that receives the playing position and the duration in ms, and the position in percent.
 */
public interface ProgressListener {
    void onProgress(int position, int duration, float percent);
}
