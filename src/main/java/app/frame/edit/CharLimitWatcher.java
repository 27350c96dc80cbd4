/*
 * Enforces per-row input rules on one edit field of the text panel. beforeTextChanged saves the
 * prior text and cursor, onTextChanged saves the range just inserted, and afterTextChanged acts on
 * that range. A lone newline moves focus to the next row. Input past the item's maxLength is
 * rolled back and the counter shakes, and other inserted line breaks become spaces. The updating
 * flag makes the watcher skip the edits it makes itself.
 */
package app.frame.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Default.CustomView.CustomEditText;

public class CharLimitWatcher implements TextWatcher {
    public final CustomEditText editText;
    public final TextEditingPanel editor;
    public final TextItem item;
    public final TextView counter;
    /**
     * rowIndex is this row's position in the panel's editRows, and rowCount is the number of rows,
     * used to wrap focus.
     */
    public final int rowIndex, rowCount;

    /**
     * Bounds of the text inserted by the latest change, with the end exclusive, set in
     * onTextChanged.
     */
    public int changeStart, changeEnd;
    public String previousText;
    public int selectionStart;

    /**
     * True while afterTextChanged edits the field, so the callbacks fired by its own delete,
     * replace and setText calls are skipped.
     */
    public boolean updating;

    public CharLimitWatcher(TextEditingPanel editor, CustomEditText editText, int rowIndex, int rowCount, TextItem item, TextView counter) {
        this.editor = editor;
        this.editText = editText;
        this.rowIndex = rowIndex;
        this.rowCount = rowCount;
        this.item = item;
        this.counter = counter;
        this.updating = false;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.updating) {
            return;
        }
        this.updating = true;


        try {
            // Reads the inserted span from the current text; if the range no longer fits,
            // substring throws and the catch below skips the whole update.
            String insertedText = this.editText.getText().toString().substring(this.changeStart, this.changeEnd);
            if (insertedText.equals("\n")) {
                // next row
                int index = this.rowIndex + 1;
                // Wraps from the last row back to the first; with 3 rows, Enter in row 2 focuses
                // row 0.
                if (index == this.rowCount) {
                    index = 0;
                }

                this.editor.editRows.get(index).findViewById(R.id.main_edit_text_field).requestFocus();
                this.editText.getText().delete(this.changeStart, this.changeEnd);
            } else {
                // judge maximum character length
                if (this.editText.getText().length() > this.item.maxLength) {
                    // Restores the snapshot from beforeTextChanged; with maxLength 20, a 21st
                    // character brings back the 20-character text and its cursor.
                    this.editText.setText(this.previousText);
                    this.editText.setSelection(this.selectionStart);

                    final float originX = this.counter.getX();

                    // Only one shake runs at a time; shakeCharacter clears animating after its
                    // sixth step.
                    if (!this.editor.animating) {
                        // start animating text view
                        this.editor.animationStep = 0;
                        this.editor.animating = true;

                        this.editor.shakeCharacter(this.counter, originX);
                    }
                } else {
                    // Collapse inserted line breaks into single spaces.
                    insertedText = insertedText.replaceAll("\n+", "\n").replaceAll("\n", " ");
                    // "a\n\nb" becomes "a\nb" and then "a b", and the cursor goes right after the
                    // rewritten span.
                    int selectionEnd = this.changeStart + insertedText.length();
                    this.editText.getText().replace(this.changeStart, this.changeEnd, insertedText);
                    this.editText.setSelection(selectionEnd);
                }
            }

            // The count is capped at maxLength, giving "12/20", or "20/20" after a rollback.
            this.counter.setText(new StringBuilder().append(this.editText.getText().length() < this.item.maxLength ? this.editText.getText().length() : this.item.maxLength).append("/").append(this.item.maxLength).toString());
        } catch (Exception ignored) {}

        // Cleared after the try block, so a swallowed exception does not leave the watcher muted.
        this.updating = false;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        if (this.updating) {
            return;
        }

        this.previousText = text.toString();
        this.selectionStart = this.editText.getSelectionStart();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (this.updating) {
            return;
        }

        this.changeStart = start;
        this.changeEnd = start + count;
    }
}
