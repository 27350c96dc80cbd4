/*
 * Saves the text panel's edits when its done button is tapped, storing each row's text in
 * TextEditorManager.editedTexts under the key the renderer reads, with row i mapped to item
 * renderer.textIndices.get(i). It then re-renders the frame without blinking and closes the panel.
 */
package app.frame.edit;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.rentanix.videomaker.R;

public class SaveTextListener implements View.OnClickListener {


    public final TextEditingPanel textEditingPanel;
    public final EditOpener editOpener;
    public SaveTextListener(EditOpener editOpener, TextEditingPanel textEditingPanel) {
        this.editOpener = editOpener;
        this.textEditingPanel = textEditingPanel;
    }

    @Override
    public void onClick(View view) {

        Log.d("DDDDDDD===>","===111===");
        // The panel was already closed by an earlier tap while it fades out.
        if (textEditingPanel.editRows == null) {
            return;
        }
        for(int i=0;i<textEditingPanel.editRows.size();i++) {


            View row = textEditingPanel.editRows.get(i);
            EditText editText = row.findViewById(R.id.main_edit_text_field);

            String enteredText = editText.getText().toString();

            // Row order must match textIndices. An empty entry is stored as well, and on render it
            // replaces the item's text.
            TextEditorManager.editedTexts.put("frame_text" + editOpener.frameId + "_" + editOpener.templateId + "_" + editOpener.renderer.textIndices.get(i), enteredText);

        }



        editOpener.renderer.render(editOpener.preferenceStore,editOpener.items,editOpener.frameId,editOpener.templateId,false);
        textEditingPanel.close();

    }
}
