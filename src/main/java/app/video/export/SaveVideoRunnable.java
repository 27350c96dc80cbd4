package app.video.export;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.rentanix.videomaker.movie.maker.VideoPlayer.VideoPlayActivity;
import com.rentanix.videomaker.movie.maker.VideoProcessing.MakeVideoProcessActivity;

import app.common.helper.CommonHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Final export step. If exportAborted is set, it reports failure only. Otherwise it settles the
 * files, writes the thumbnail, flags a new item and opens the player; an output that cannot be
 * written is reported as a failure instead.
 */
public class SaveVideoRunnable implements Runnable {
    public final VideoExportThread session;

    public SaveVideoRunnable(VideoExportThread session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (this.session.owner.exportAborted) {
            if (this.session.owner.playbackListener != null) {
                ((MakeVideoProcessActivity) this.session.owner.playbackListener).onProcessingFailed();
            }
        } else if (this.session.owner.playbackListener != null) {
            // The screenshot is taken before any file work. It becomes the thumbnail and is
            // recycled afterwards.
            Bitmap bitmap = VideoMakerPreview.captureScreenshot(this.session.owner);
            boolean activeLayer = this.session.owner.hasActiveLayer();
            MakeVideoProcessActivity activity = (MakeVideoProcessActivity) this.session.owner.playbackListener;
            Log.d("PPPPPP====>", "===Success===");
            if (activeLayer) {
                try {
                    // If the copy throws, the failure is reported and the player is not opened.
                    CommonHelper.copyFile(new File(activity.tempVideoPath), new File(activity.mp4Path));
                    File file = new File(activity.tempVideoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    activity.onProcessingFailed();
                    return;
                }
            } else {
                // When no layer is active, both the temp and output files are deleted, yet the
                // flow still continues to the success screen.
                File file = new File(activity.tempVideoPath);
                if (file.exists()) {
                    file.delete();
                }
                File outputFile = new File(activity.mp4Path);
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            }
            String thumbnailPath = activity.imagePath;
            try {
                FileOutputStream stream = new FileOutputStream(new File(thumbnailPath));
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Without a video the picture is the only output.
                if (!activeLayer) {
                    activity.onProcessingFailed();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (!activeLayer) {
                    activity.onProcessingFailed();
                    return;
                }
            }
            // This follows compress. The bitmap must not be used after this line.
            bitmap.recycle();
            // commit writes synchronously.
            SharedPreferences.Editor editor = activity.context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit();
            editor.putBoolean("new_item_created", true);
            editor.commit();
            Toast.makeText(activity, "Video Create Successfully...", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("as_like_activity", true);
            intent.putExtra("source_dir_path", activity.fileDir);
            activity.startActivity(intent);
            // finish comes after startActivity, so Back from the player does not return to this
            // screen.
            activity.finish();
        }
    }
}
