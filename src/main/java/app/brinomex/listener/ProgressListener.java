package app.brinomex.listener;

/**
 * Callback that receives an id, an index and a float progress value.
 */
public interface ProgressListener {
    void onProgress(int id, int index, float progress);
}
