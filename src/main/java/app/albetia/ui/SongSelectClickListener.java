/*
 * Handles the preview's save button. It closes the dialog, passes the chosen song's path and the
 * current folder name to CreateVideoMakerActivity, then finishes the hosting activity.
 * SongAddActivity.openedForResult decides the route: when false, the editor is started as a new
 * activity; when true, the same intent is returned as the result with code 234.
 */
package app.albetia.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;
import com.rentanix.videomaker.movie.maker.VideoAddSong.SongAddActivity;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

import app.allvideos.model.ItemData;

public class SongSelectClickListener
        implements View.OnClickListener {
    private final SongListAdapter adapter;
    private final ItemData song;

    public SongSelectClickListener(SongListAdapter _adapter, ItemData _song) {
        adapter = _adapter;
        song = _song;
    }

    @Override
    public void onClick(View v) {
        // Dismissing here also runs the dialog's PreviewDismissListener, which pauses the preview.
        adapter.dialog.dismiss();
        if (!SongAddActivity.openedForResult) {
            Intent intent = new Intent(adapter.fragment.getActivity(), CreateVideoMakerActivity.class);
            intent.putExtra("video_creation_folder_name", SelectImageSwapActivity.folderName);
            Log.d("MMMkkk--->","===000==="+song.path);
            intent.putExtra("musicuri", song.path);
            intent.putExtra("musicitem", 1);
            adapter.fragment.getActivity().startActivity(intent);
            adapter.fragment.getActivity().finish();


        } else if (SongAddActivity.openedForResult) {
            Intent intent = new Intent(adapter.fragment.getActivity(), CreateVideoMakerActivity.class);
            intent.putExtra("video_creation_folder_name", SelectImageSwapActivity.folderName);
            Log.d("MMMkkk--->","===111==="+song.path);
            intent.putExtra("musicuri", song.path);
            intent.putExtra("musicitem", 1);
            // The intent is not started here; it only becomes the result data that finish()
            // delivers.
            adapter.fragment.getActivity().setResult(234, intent);
            adapter.fragment.getActivity().finish();
        }
    }
}
