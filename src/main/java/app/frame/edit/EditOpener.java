/*
 * Handles a tap on a frame text box by building a text editing panel with one row per text item of
 * the renderer's last render, in textIndices order. Each row gets an editor, a character counter
 * and a clear button, with listeners bound to the row's position rather than the item index. The
 * row of the tapped item becomes the panel's focus index. The panel is made visible at alpha 0 and
 * setup continues in a RowsInitializer posted to its page view. The done button's SaveTextListener
 * reuses this opener's ids, renderer and item list to store the edits and re-render.
 */
package app.frame.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Default.CustomView.CustomEditText;

import app.allvideos.model.DensityUtils;
import app.allvideos.model.PreferenceStore;

import java.util.List;

public class EditOpener implements View.OnClickListener {

    public final FrameRenderer renderer;
    public final PreferenceStore preferenceStore;
    public final List<TextItem> items;
    public final FrameItemView frame;
    public final int frameId;
    public final int templateId;

    public EditOpener(FrameRenderer renderer, PreferenceStore preferenceStore, List<TextItem> items, FrameItemView frame, int frameId, int templateId) {
        this.renderer = renderer;
        this.preferenceStore = preferenceStore;
        this.items = items;
        this.frame = frame;
        this.frameId = frameId;
        this.templateId = templateId;
    }


    @Override
    public void onClick(View view) {

        TextEditingPanel textEditingPanel = new TextEditingPanel(renderer.context,preferenceStore);

        List<Integer> indexList=renderer.textIndices;

        // The renderer tags each text view with its index in the full item list, so it is matched
        // against indexList entries, not row positions.
        int tappedIndex=(Integer) frame.textView.getTag();


           LayoutInflater layoutInflater = LayoutInflater.from(textEditingPanel.context);



        // Row spacing depends on how many text rows are shown
        int rowSpacing=25;

        int size=indexList.size();






         // Two rows use 35 and one row 70; any other count, including zero, keeps 25, and
         // DensityUtils.toPx converts the result below.
         if(size==2)
        {
            rowSpacing=35;
        }

            else  if(size == 1) {

                rowSpacing=70;
        }

            rowSpacing= DensityUtils.toPx(rowSpacing,textEditingPanel.context);



        for(int i=0;i<indexList.size();i++) {
            int index=indexList.get(i);
            TextItem textItem=items.get(index);

            // focusIndex stores the row position i; if no entry equals the tapped index it is left
            // at the panel's own value.
            if(index==tappedIndex)
            {
                textEditingPanel.focusIndex=i;
            }

            View row=layoutInflater.inflate(R.layout.frame_edit_text,null);

            textEditingPanel.contentLayout.addView(row);

            textEditingPanel.editRows.add(row);


            // The first row is padded above and below and later rows only below, so every row is
            // followed by the same gap.
            if(i==0) {
                row.setPadding(0, rowSpacing, 0, rowSpacing);
            }

            else
            {
                row.setPadding(0, 0, 0, rowSpacing);
            }


             TextView serialNumberText=row.findViewById(R.id.serial_number_text);

                    // Rows are numbered from 1 only when there is more than one, e.g. "Edit Text
                    // (2)" for the second of three.
                    if(indexList.size()>1)
            {
                serialNumberText.setText("Edit Text ("+(i+1)+")");
            }

            else {

                serialNumberText.setText("Edit Text");
            }



            ImageView textTypeIcon = row.findViewById(R.id.text_type_icon_image);

            // Only date-time items change the icon; other rows keep the icon the layout defines.
            if(textItem.isDateTime)
            {
                textTypeIcon.setImageResource(R.drawable.frameedit_timeicon);
            }

            final LinearLayout suggestionHolder = row.findViewById(R.id.suggestion_holder);


            CustomEditText customEditText= row.findViewById(R.id.main_edit_text_field);
            // Focus, character-limit and clear listeners all receive the row position i, so the
            // panel's row lists and indexList must stay in the same order.
            customEditText.setOnFocusChangeListener(new EditorFocusListener(textEditingPanel, i, row, suggestionHolder));



            TextView remainingCharacterText= row.findViewById(R.id.remaining_character_text);
            customEditText.addTextChangedListener(new CharLimitWatcher(textEditingPanel, customEditText, i, size, textItem, remainingCharacterText));

            View clearIcon=row.findViewById(R.id.clear_text_button);

            clearIcon.setOnClickListener(new ClearTextListener(textEditingPanel, customEditText));

        }

        textEditingPanel.loadSuggestions();


        // Alpha is set to 0 before the page becomes visible. RowsInitializer is posted to the page
        // view, so it runs later on the UI thread, after this method has returned.
        textEditingPanel.pageView.setAlpha(0);

        textEditingPanel.pageView.setVisibility(View.VISIBLE);


        textEditingPanel.pageView.post(new RowsInitializer(textEditingPanel, size, items, indexList));


        // Saving needs this opener for frameId, templateId and items.
        textEditingPanel.doneButton.setOnClickListener(new SaveTextListener(this, textEditingPanel));

    }
}
