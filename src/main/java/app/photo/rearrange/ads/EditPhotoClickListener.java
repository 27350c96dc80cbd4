/*
 * Edit button handler for a photo row: starts ImageEditingActivity for a result with request code
 * 102, passing the row's adapter position as the photo_position extra.
 */
package app.photo.rearrange.ads;

import android.content.Intent;
import android.view.View;

import com.rentanix.videomaker.movie.maker.PhotoEditing.ImageEditingActivity;

public class EditPhotoClickListener implements View.OnClickListener {

    public final SwapPhotoAdapter.PhotoViewHolder holder;

    public EditPhotoClickListener(SwapPhotoAdapter.PhotoViewHolder holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        Intent intent = new Intent(holder.adapter.activity, ImageEditingActivity.class);
        // The position is read at click time; if the row is being removed it can be NO_POSITION,
        // which is passed on unchanged.
        intent.putExtra("photo_position", holder.getAdapterPosition());
        this.holder.adapter.activity.startActivityForResult(intent, 102);
    }

}
