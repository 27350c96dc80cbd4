/*
 * Callback delivering a string result tagged with its integer request code.
 */
package app.allvideos.callback;

public interface ResultCallback {

    void onResult(int requestCode, String result);
}
