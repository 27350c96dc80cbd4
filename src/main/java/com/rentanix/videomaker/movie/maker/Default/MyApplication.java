/*
 * Holds app-wide settings as static fields and creates one RenderScript context when the process
 * starts; songFolderName copies appFolderName once at class initialization, so a later change to
 * one does not reach the other.
 */
package com.rentanix.videomaker.movie.maker.Default;

import android.app.Application;
import android.renderscript.RenderScript;

public class MyApplication extends Application {

    /** Folder under external storage where finished videos are saved and listed. */
    public static String folderName = "VideoMaker";
    /** Folder under external storage for downloaded and cut songs. */
    public static String appFolderName = "VideoMakerSongs";
    /** The song folder again, under the name the download code reads. */
    public static String songFolderName = appFolderName;
    public static String shareMessage = "Make a video from your photos with this app: ";

    /** Read by ui/widget/BlurView, which falls back to no blur while it is null. */
    public RenderScript renderScript;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per process in onCreate and kept for the life of the application.
        renderScript = RenderScript.create(this);
    }
}
