/*
 * Fills the panel's rows once they exist, then listens for connectivity and location changes and
 * fades the page in. It runs as a Runnable, and the receiver it registers is the one close later
 * unregisters.
 */
package app.frame.edit;

import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.rentanix.videomaker.R;

import java.util.List;

public class RowsInitializer implements Runnable {
    public final TextEditingPanel editor;
    public final int rowCount;
    public final List<TextItem> items;
    public final List<Integer> textIndices;

    public RowsInitializer(TextEditingPanel editor, int rowCount, List<TextItem> items, List<Integer> textIndices) {
        this.editor = editor;
        this.rowCount = rowCount;
        this.items = items;
        this.textIndices = textIndices;
    }

    @Override
    public void run() {
        // rowCount must not exceed the sizes of editRows or textIndices. textIndices maps each row
        // to its index in items.
        for (int index = 0; index < this.rowCount; ++index) {
            // textIndices maps a row to an item, so textIndices [2, 0] makes row 0 show
            // items[2].text and row 1 show items[0].text.
            EditText editText = this.editor.editRows.get(index).findViewById(R.id.main_edit_text_field);

            // set default text if it has
            editText.setText(this.items.get(this.textIndices.get(index)).text);

            if (this.editor.focusIndex == index) {
                // focus edit text field
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();
                    }
                });
            }
        }

        // Stored on the panel so that close can unregister it.
        this.editor.connectivityReceiver = new ConnectivityReceiver(this.editor);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction("location_permission_change_fake_broadcast_action");
        intentFilter.addAction("new_location_saved_broadcast_action");
        this.editor.context.registerReceiver(this.editor.connectivityReceiver, intentFilter);

        // Fades the page to full opacity over 100 ms, the reverse of the fade out in close.
        this.editor.pageView.animate()
                .alpha(1.0f)
                .setDuration(100)
                .start();
    }
}
