/*
 * Adds a tapped location suggestion to the focused row's text, choosing a separator from the
 * text's last character. A trailing space stays at the end with the suggestion placed before it,
 * and the cursor then moves to the end.
 */
package app.frame.edit;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.rentanix.videomaker.R;

public class SuggestionClickListener implements View.OnClickListener {
    public final String suggestion;

    public final TextEditingPanel panel;

    public SuggestionClickListener(TextEditingPanel panel, String suggestion, String leftPunctuation, String rightPunctuation) {
        this.panel = panel;
        this.suggestion = suggestion;
    }

    @Override
    public void onClick(View v) {
        EditText editText = this.panel.editRows.get(this.panel.focusIndex).findViewById(R.id.main_edit_text_field);

        String addon = this.suggestion;
        String text = editText.getText().toString();
        boolean replaceLast = false;

        // Empty text gets the suggestion with no separator.
        if (text != null && text.length() > 0) {
            // "Paris, " drops its space for the check and ends with ',', so " Home" goes before
            // the space, giving "Paris, Home ".
            if (text.charAt(text.length() - 1) == ' ') {
                // insert the suggestion before the trailing space
                replaceLast = true;

                // remove last character
                text = text.substring(0, text.length() - 1);
            }

            if (text.length() > 0) {
                char previousCharacter = text.charAt(text.length() - 1);
                // After punctuation only a space is added. After an opening character such as '@'
                // or '(' nothing is added, so "@" becomes "@Home". After anything else ", " is
                // added, so "Paris" becomes "Paris, Home".
                if (",.;:!?/-&+_*~".contains(Character.toString(previousCharacter))) {
                    addon = " " + this.suggestion;
                } else if (!"@#([{<".contains(Character.toString(previousCharacter))) {
                    addon = ", " + this.suggestion;
                }
            }
        }

        if (replaceLast) {
            try {
                int length = editText.getEditableText().length();
                Editable editable = editText.getEditableText();
                // Inserting at length - 1 over an empty range puts addon just before the final
                // space.
                editable.replace(length - 1, length - 1, addon);
            } catch (Exception e) {
                // A failed insert returns before the cursor is moved.
                return;
            }
        } else {
            try {
                editText.getEditableText().append(addon);
            } catch (Exception ignored) {
                return;
            }
        }

        try {
            editText.setSelection(editText.getEditableText().length());
        } catch (Exception ignored) {
        }
    }
}
