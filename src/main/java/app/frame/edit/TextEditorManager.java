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

    public List items;
    public FrameRenderer overlay;
    public boolean enabled;

    /**
     * Static, so this map is shared by every manager instance and lives as long as the class stays
     * loaded.
     */
    public static HashMap sessions = new HashMap<>();

    public TextEditorManager(Context context, ViewGroup container, boolean isEnabled) {
        this.context = context;
        this.preferences = new PreferenceStore(context);
        this.items = new ArrayList<>();
        this.overlay = new FrameRenderer(context, container);
        this.enabled = isEnabled;
    }
}
