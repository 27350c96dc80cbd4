package app.brinomex.listener;

/**
 * Told when the cutter's video is prepared.
 */
public interface TouchMarker {
    void onVideoPrepared();
}
