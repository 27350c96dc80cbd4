/*
 * Dialog button handler that closes the dialog, finishes SongAddActivity and clears its
 * returnFromSettings flag. finish() only requests the close, so the field write after it still
 * reaches the live activity object.
 */
package app.albetia.ui;

import android.content.DialogInterface;

import com.rentanix.videomaker.movie.maker.VideoAddSong.SongAddActivity;

public class SongAddCancelListener
        implements DialogInterface.OnClickListener
{
    public final SongAddActivity activity;

    public SongAddCancelListener(SongAddActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
        activity.returnFromSettings = false;
    }
}
