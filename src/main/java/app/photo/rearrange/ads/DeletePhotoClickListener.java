/*
 * Delete button handler for a photo row in the rearrange list. While more than two photos remain,
 * it removes the holder's item from the adapter list and reports a one-item removal. With two or
 * fewer it shows a themed alert instead and leaves the list unchanged.
 */
package app.photo.rearrange.ads;

import android.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.videomaker.R;

public class DeletePhotoClickListener implements View.OnClickListener {

    public final SwapPhotoAdapter.PhotoViewHolder holder;

    public DeletePhotoClickListener(SwapPhotoAdapter.PhotoViewHolder holder) {
        this.holder = holder;
    }

    public void onClick(View view) {
        // NO_POSITION means the holder is no longer bound to a position in the adapter.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            SwapPhotoAdapter adapter = holder.adapter;
            int position = holder.getAdapterPosition();

            // With 3 items a delete leaves 2; with 2 or fewer the dialog appears, so this path
            // never removes a photo once the list has two or fewer.
            if (adapter.items.size() > 2) {
                Log.d("RRRRR--->", "---Remove---");
                // The same position is used for the removal and for the notification, so both
                // refer to the same row.
                adapter.items.remove(position);
                adapter.notifyItemRangeRemoved(position, 1);
            } else {
                new AlertDialog.Builder(new ContextThemeWrapper(adapter.activity, R.style.MyPopupMenu))
                        .setTitle("No Photo Remove")
                        .setMessage("You Have to Select at Least 2 Photo")
                        .setPositiveButton("Ok", new DismissDialogListener(adapter))
                        .setIcon(R.drawable.img_delete)
                        .show();
            }
        }
    }

}
