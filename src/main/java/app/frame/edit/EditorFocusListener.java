/*
 * Tracks which row of the panel has focus. On gaining focus it records the row index, opens the
 * keyboard if the panel has not yet done so, scrolls the row into view and shows suggestions for
 * it. On losing focus it collapses and empties that row's suggestion holder.
 */
package app.frame.edit;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public class EditorFocusListener implements View.OnFocusChangeListener
{

    public final TextEditingPanel panel;
    public final int index;
    public final View row;
    public final LinearLayout suggestionHolder;

    public EditorFocusListener(TextEditingPanel panel, int index, View row, LinearLayout suggestionHolder)
    {
        this.panel = panel;
        this.index = index;
        this.row = row;
        this.suggestionHolder = suggestionHolder;
    }

    @Override
    public void onFocusChange (View v, boolean hasFocus)
    {
        if (hasFocus) {
            // Suggestion clicks and refreshSuggestions read focusIndex to find the active row.
            this.panel.focusIndex = index;

            boolean showed = false;
            // The keyboard is toggled once per panel session; close clears softInputShown and
            // nulls the manager, so no toggle happens after that.
            if (!this.panel.softInputShown && this.panel.inputMethodManager != null) {
                this.panel.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                this.panel.softInputShown = true;
                showed = true;
            }

            if (showed) {
                // wait until the keyboard has shrunk the scroller before scrolling to the row
                final int height = this.panel.scrollView.getHeight();
                this.panel.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int shrink = height - EditorFocusListener.this.panel.scrollView.getHeight();
                                // A keyboard that never shrinks the scroller ends the wait
                                // when the panel closes.
                                if (!EditorFocusListener.this.panel.softInputShown) {
                                    EditorFocusListener.this.panel.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else if (shrink > 40) {
                                    EditorFocusListener.this.panel.scrollView.scrollToView(row);
                                    EditorFocusListener.this.panel.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
            } else {
                this.panel.scrollView.scrollToView(row);
            }

            this.panel.refreshSuggestions();
        } else {
            // Animates down from the holder's current height, while its children, including the
            // shared suggestion view, are removed at once so another row can take that view.
            this.panel.animateHeight(this.suggestionHolder.getHeight(), 0, this.suggestionHolder);
            this.suggestionHolder.removeAllViews();
        }
    }
}
