/*
 * Holds what the text editors share: the context, a preference store built from it, an initially
 * empty list of text items, a FrameRenderer drawn into the given container, and a quality flag.
 */
package app.frame.edit;

import android.content.Context;
import android.view.ViewGroup;

import app.allvideos.model.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextEditorManager {

    public Context context;
    public PreferenceStore preferences;

    public List<TextItem> items;
    public FrameRenderer overlay;
    public boolean highQuality;

    /**
     * Static, so every instance and the rest of the package share one map.
     */
    public static HashMap<String, String> editedTexts = new HashMap<>();

    public TextEditorManager(Context context, ViewGroup container, boolean highQuality) {
        this.context = context;
        this.preferences = new PreferenceStore(context);
        this.items = new ArrayList<>();
        this.overlay = new FrameRenderer(context, container);
        this.highQuality = highQuality;
    }
}
