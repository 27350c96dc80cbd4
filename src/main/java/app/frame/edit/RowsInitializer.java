package app.frame.edit;

import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.rentanix.videomaker.R;

import java.util.List;

/**
 * Fills the rows with their item texts, focuses the current row, registers the receiver and fades
 * the page in.
 */
public class RowsInitializer implements Runnable {
    public final TextEditingPanel editor;
    public final int count;
    public final List items;
    public final List suggestionIndexes;

    public RowsInitializer(TextEditingPanel editor, int count, List items, List suggestionIndexes) {
        this.editor = editor;
        this.count = count;
        this.items = items;
        this.suggestionIndexes = suggestionIndexes;
    }

    @Override
    public void run() {
        CharSequence text;
        // count must not exceed the sizes of editRows or suggestionIndexes. suggestionIndexes maps
        // each row to its index in items.
        for (int index = 0; index < this.count; ++index) {
            EditText editText = this.editor.editRows.get(index).findViewById(R.id.main_edit_text_field);

            // set default text if it has
            text = ((TextItem) this.items.get((Integer) this.suggestionIndexes.get(index))).text;
            editText.setText(text);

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

        // App-defined actions also trigger a reload, besides connectivity and provider changes.
        // close() unregisters this receiver.
        this.editor.connectivityReceiver = new ConnectivityReceiver(this.editor);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction("location_permission_change_fake_broadcast_action");
        intentFilter.addAction("new_location_saved_broadcast_action");
        this.editor.context.registerReceiver(this.editor.connectivityReceiver, intentFilter);

        // The 100 ms fade-in mirrors the fade-out in close().
        this.editor.pageView.animate()
                .alpha(1.0f)
                .setDuration(100)
                .start();
    }
}
