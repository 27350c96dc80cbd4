/*
 * Static typeface cache keyed by file name plus style, e.g. "a.ttf/1", so each pair is built from
 * its asset once and reused. The HashMap has no locking and entries are never removed.
 */
package app.frame.edit;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the frame fonts from assets/fonts once and keeps them.
 */
public class FontHelper {
    public static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(Context context, String file, int style) {
        String key = file + "/" + style;
        Typeface typeface = cache.get(key);
        if (typeface == null) {
            // If fonts/file cannot be loaded, createFromAsset throws and nothing is cached.
            typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/" + file), style);
            cache.put(key, typeface);
        }
        return typeface;
    }
}
