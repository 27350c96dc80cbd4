/*
 * Handles the delete-all control on the image selection screen. With nothing selected it shows a
 * toast. Otherwise a themed dialog asks for confirmation: Yes empties the activity's selected list
 * and the gallery adapter's own selection, redraws both and shows the empty-state text again,
 * while No only dismisses the dialog.
 */
package app.gallery.picker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

public class DeleteAllClickListener implements View.OnClickListener {

    public final SelectImageActivity activity;

    public DeleteAllClickListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This check runs before any dialog is built, so an empty selection never reaches the
        // confirmation step.
        if (activity.selectedItems.size() == 0) {
            Toast.makeText(activity, "Please Selected Many Images...", Toast.LENGTH_SHORT).show();
            return;
        }

        // Wrapping the activity in a ContextThemeWrapper applies the MyPopupMenu style to this
        // dialog only.
        AlertDialog alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.MyPopupMenu)
        ).create();

        alertDialog.setTitle("Delete Images");
        alertDialog.setMessage("Are You Sure want to Delete all Selected Images?");

        alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The list is cleared before updateItems, so the strip adapter is handed
                        // the already emptied list.
                        activity.selectedItems.clear();
                        activity.imageAdapter.updateItems(activity.selectedItems);

                        // The gallery adapter keeps its own selectedItems collection, so it has to
                        // be cleared separately and redrawn with notifyDataSetChanged.
                        GalleryImageAdapter adapter = activity.galleryFragment.imageAdapter;
                        adapter.selectedItems.clear();
                        adapter.notifyDataSetChanged();

                        activity.emptyText.setVisibility(View.VISIBLE);
                        activity.refreshSelectedCount();
                    }
                }
        );

        alertDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }
        );

        alertDialog.show();
    }
}
