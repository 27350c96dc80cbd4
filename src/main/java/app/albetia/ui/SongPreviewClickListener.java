/*
 * Opens the preview dialog for the tapped song. It inflates the player layout, stores the layout's
 * views in the adapter's shared fields, and attaches the play/pause, cancel, save, completion and
 * dismiss listeners. It then starts playback and the time-label refresher, and only after that
 * shows the dialog. The listeners reach the views through the adapter rather than holding them, so
 * the fields must be set before any listener can fire.
 */
package app.albetia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;

import com.rentanix.videomaker.R;

import app.allvideos.model.ItemData;

public class SongPreviewClickListener
        implements View.OnClickListener {
    private final SongListAdapter adapter;
    private final int position;

    public SongPreviewClickListener(SongListAdapter _adapter, int _position) {
        adapter = _adapter;
        position = _position;
    }

    @Override
    public void onClick(View v) {
        // position is the index captured at bind time, read again on each tap.
        ItemData mItem = adapter.songs.get(position);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(adapter.fragment.getActivity());
        LayoutInflater inflater =
                (LayoutInflater) adapter.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alert =
                inflater.inflate(R.layout.audio_player, null);
        // Each tap overwrites these adapter fields, so the listeners always act on the most
        // recently opened dialog.
        adapter.videoView = alert.findViewById(R.id.VideoView);
        adapter.titleView = alert.findViewById(R.id.video_title);
        adapter.cancelButton = alert.findViewById(R.id.buttonCancel);
        adapter.saveButton = alert.findViewById(R.id.buttonSave);
        adapter.timeView = alert.findViewById(R.id.player_overlay_time);
        adapter.lengthView = alert.findViewById(R.id.player_overlay_length);

        adapter.videoView.setVideoURI(Uri.parse(mItem.path));

        adapter.titleView.setText(mItem.extra);
        adapter.playPauseButton =
                alert.findViewById(R.id.play_pause);

        adapter.playPauseButton.setOnClickListener(
                new PlayPauseClickListener(adapter)
        );

        adapter.cancelButton.setOnClickListener(
                new PreviewCancelClickListener(adapter)
        );

        adapter.saveButton.setOnClickListener(
                new SongSelectClickListener(adapter, mItem)
        );
        MediaController mc = new MediaController(adapter.fragment.getActivity());
        adapter.videoView.setMediaController(mc);
        // The controller is attached but hidden; the dialog's own button and labels serve as the
        // controls.
        mc.setVisibility(View.INVISIBLE);
        adapter.videoView.requestFocus();

        adapter.videoView.setOnCompletionListener(
                new PreviewCompletionListener(adapter)
        );

        adapter.isPlaying = true;
        adapter.videoView.start();

        adapter.handler.postDelayed(adapter.progressRunnable, 100L);

        builder.setView(alert);
        // A back-key cancel still ends in dismissal, so PreviewDismissListener pauses playback in
        // that case too.
        builder.setCancelable(true);

        adapter.dialog = builder.create();

        adapter.dialog.setOnDismissListener(
                new PreviewDismissListener(adapter)
        );

        adapter.dialog.show();
    }
}
