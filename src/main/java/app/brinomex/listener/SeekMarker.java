package app.brinomex.listener;

import android.net.Uri;

/**
 * Callbacks of a video cut: started, result file, error, cancel.
 */
public interface SeekMarker {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
