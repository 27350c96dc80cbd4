/*
 * Click handler that empties one edit field and then focuses it, so typing resumes in that same
 * field.
 */
package app.frame.edit;

import android.view.View;

import com.rentanix.videomaker.movie.maker.Default.CustomView.CustomEditText;

public class ClearTextListener implements View.OnClickListener {
    public final CustomEditText editText;

    public ClearTextListener(TextEditingPanel editor, CustomEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        this.editText.setText("");
        this.editText.requestFocus();
    }
}
