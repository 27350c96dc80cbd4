/*
 * Opens the rearrange screen when at least two images are selected, passing the activity's
 * timestamp as the folder name extra and the selected list as parcelables; fewer selections show
 * the no-photo dialog.
 */
package app.gallery.picker;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;
import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

public class SwapClickListener implements View.OnClickListener {

    public final SelectImageActivity activity;

    public SwapClickListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.d("kkkkk====---->", "===Check===" + activity.checkImagePicker);
        if (activity.selectedItems.size() == 0) {
            activity.showNoPhotoDialog();
            return;
        }
        // A single selected item falls through to the same dialog as an empty selection.
        if (activity.selectedItems.size() >= 2) {
            Intent intent = new Intent(activity, SelectImageSwapActivity.class);
            intent.putExtra("video_creation_folder_name", activity.timeStamp);
            // The list travels in MediaItem's Parcelable form, so thumbnails are not carried
            // along.
            intent.putParcelableArrayListExtra("selectphotolist", activity.selectedItems);
            activity.startActivity(intent);
            return;
        }
        activity.showNoPhotoDialog();
    }
}
