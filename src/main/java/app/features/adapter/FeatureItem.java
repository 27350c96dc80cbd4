/*
 * Holds one entry of a group, either a header or a sub item, with the selected and expanded flags
 * that FeatureAdapter changes. The constructor settles the new and paid flags from stored
 * preferences.
 */
package app.features.adapter;

import app.allvideos.model.PreferenceStore;

public class FeatureItem {

    public boolean selected;

    public boolean expanded;

    public int id;
    public int kind;
    public int position;
    public int iconRes;
    public String title;
    public boolean isNew;
    public boolean isPaid;

    public FeatureItem(PreferenceStore prefs, int id, int kind, int position, String title, int iconRes, boolean isNew, boolean isPaid) {
        this.selected = false;
        this.expanded = false;
        this.id = id;
        this.kind = kind;
        this.position = position;
        this.title = title;
        this.iconRes = iconRes;
        this.isNew = isNew;
        this.isPaid = isPaid;

        if (isNew) {
            // When the can-be-new flag is off, false is written to the item's key first, so the
            // read below clears isNew.
            if (!prefs.prefs.getBoolean("feature_sub_item_can_be_new", false)) {
                prefs.putBoolean("feature_sub_item_is_new" + id + kind + position, false);
            }

            // The key joins id, kind and position with no separator, matching the key
            // FeatureAdapter writes when the item is picked.
            if (!prefs.getBoolean("feature_sub_item_is_new" + id + kind + position, true)) {
                this.isNew = false;
            }
        }

        // Items of a purchased pack are no longer paid
        if (prefs.getBoolean(new StringBuilder("store_pack_purchased_").append(Integer.toString(id)).toString(), false)) {
            this.isPaid = false;
        }
    }
}
