/*
 * Fills groups with TemplateGroup entries for one TemplateType, each group holding one or more
 * FeatureItem objects built from the shared PreferenceStore, the type's code, a group id and a sub
 * index. ANIMATION yields fifteen single-item groups, two of them with span 4; FRAME yields a
 * one-item group followed by five two-item groups; MUSIC yields four single-item groups; PHOTO and
 * SPEED leave the list empty. itemId, subIndex and currentGroup act as scratch state while
 * building and afterwards keep the values from the last group built.
 */
package app.features.adapter;

import com.rentanix.videomaker.R;

import app.allvideos.model.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 *Builds the groups of selectable items for a template type.
 *
 */
public class TemplateCatalog {

    /**
     * Working values reused for each group: itemId becomes the group id and the items' id, and
     * subIndex becomes the item's position within its group.
     */
    public int itemId, subIndex;

    /**
     * Group being filled; after construction it refers to the last group added.
     */
    public TemplateGroup currentGroup;
    public List<TemplateGroup> groups;
    /**
     * Copy of the type's code passed to every item, for example -329 for ANIMATION.
     */
    public int code;
    /**
     * Preference store handed to each FeatureItem.
     */
    public PreferenceStore host;

    public TemplateCatalog(PreferenceStore prefs,
                           TemplateType type) {
        // Store and list are set before the branches, so every type, including those with no
        // branch, ends with a non-null, possibly empty list.
        this.host = prefs;
        this.groups = new ArrayList<>();
        this.code = type.code;
        // Identity comparison is enough because enum constants are singletons.
        if (type == TemplateType.ANIMATION) {
            // Ids are not in order: groups appear in the list in the order they are added here,
            // not sorted by id.
            this.itemId = -50;
            // A fresh TemplateGroup per block is required; without new, every item would pile into
            // one group.
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            // Each FeatureItem receives host, code, id, sub index, title, drawable and two flags,
            // in that order.
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex,
                    "Random", R.drawable.icon_mixed_1, false, false));
            // Span 1 matches the TemplateGroup default; it is set explicitly for each ANIMATION
            // group anyway.
            this.currentGroup.span = 1;
            // The Random group ends up at position 0 of groups, though its id is -50.
            this.groups.add(this.currentGroup);

            // Each block repeats the same steps: pick the id, start a new group, reset subIndex to
            // 0, add one item, set the span, then append the group.
            this.itemId = 15;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex,
                    "Slice", R.drawable.icon_slice_1, false, false));
            this.currentGroup.span = 1;
            this.groups.add(this.currentGroup);

            this.itemId = 8;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex,
                    "Twins", R.drawable.icon_twins_1, false, true));
            this.currentGroup.span = 1;
            this.groups.add(this.currentGroup);

            // group 3
            this.itemId = 6;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            // Colors passes -150 as the sub index in place of subIndex, which is still reset to 0
            // but not used for this item.
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, -150,
                    "Colors", R.drawable.icon_colors_1, false, false));
            // One of two ANIMATION groups given span 4; all others use 1.
            this.currentGroup.span = 4;
            this.groups.add(this.currentGroup);

            // group 4
            this.itemId = 7;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex,
                    "Heart", R.drawable.icon_heart_1, false, true));
            this.currentGroup.span = 1;
            this.groups.add(this.currentGroup);

            // group 5
            this.itemId = 19;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex,
                    "Jigsaw", R.drawable.icon_jigsaw_1, false, true));
            this.currentGroup.span = 1;
            this.groups.add(this.currentGroup);

            // group 6
            this.itemId = 9;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex,
                    "Midst", R.drawable.icon_midst_1, false, true));
            this.currentGroup.span = 1;
            this.groups.add(this.currentGroup);

            // group 7
            this.itemId = 25;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex,
                    "Surge", R.drawable.icon_surge_1, true, true));
            this.currentGroup.span = 1;
            this.groups.add(this.currentGroup);

            // group 8
            this.itemId = 10;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex,
                    "Wave", R.drawable.icon_wave_1, false, true));
            this.currentGroup.span = 1;
            this.groups.add(this.currentGroup);

            // group 9
            this.itemId = 18;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex,
                    "Split", R.drawable.icon_split_1, false, false));
            this.currentGroup.span = 1;
            this.groups.add(this.currentGroup);

            // group 10
            this.itemId = 11;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex,
                    "Arrow", R.drawable.icon_arrow_1, false, true));
            this.currentGroup.span = 1;
            this.groups.add(this.currentGroup);

            // group 11
            this.itemId = 3;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex, "Twist",
                    R.drawable.icon_twist_1, false, false));
            this.currentGroup.span = 1;
            this.groups.add(this.currentGroup);

            // group 12
            this.itemId = 12;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            // Grid, like Colors, uses -150 as its sub index and gets span 4.
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, -150, "Grid",
                    R.drawable.icon_grid_1, false, false));
            this.currentGroup.span = 4;
            this.groups.add(this.currentGroup);

            // group 13
            this.itemId = 21;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex, "Wink",
                    R.drawable.icon_wink_1, true, true));
            this.currentGroup.span = 1;
            this.groups.add(this.currentGroup);

            // group 14
            this.itemId = 16;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex,
                    "Shutter", R.drawable.icon_shutter_1, false, false));
            this.currentGroup.span = 1;
            // Last ANIMATION group; after it itemId stays 16 and subIndex 0.
            this.groups.add(this.currentGroup);
        } else if (type == TemplateType.FRAME) {
            // FRAME and MUSIC groups never set span, so they keep the default of 1.
            this.itemId = 0;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(
                    this.host, this.code, this.itemId, this.subIndex, "None",
                    R.drawable.none, false, false));
            // Appended as a single-item group, matching the None group in MUSIC.
            this.groups.add(this.currentGroup);

            this.itemId = 1;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items
                    .add(new FeatureItem(this.host, this.code, this.itemId,
                            this.subIndex, "Celebration",
                            R.drawable.frame_celebration_1, false, false));
            // Pre-increment makes this item's sub index 1 while the first keeps 0; its title is
            // empty and it reuses the group's drawable.
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, ++this.subIndex, "", R.drawable.frame_celebration_1, false,
                    false));
            this.groups.add(this.currentGroup);

            this.itemId = 2;
            this.currentGroup = new TemplateGroup(this.itemId);
            // subIndex must be reset here, otherwise the ++ below would give 2 instead of 1.
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, this.subIndex, "Birthday",
                    R.drawable.frame_birthday_1, false, false));
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, ++this.subIndex, "", R.drawable.frame_birthday_1, false,
                    false));
            this.groups.add(this.currentGroup);

            this.itemId = 4;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, this.subIndex, "Love",
                    R.drawable.frame_love_1, false, false));
            // From Love on, the second item of each FRAME group passes true as its last flag,
            // while the Celebration and Birthday ones pass false.
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, ++this.subIndex, "", R.drawable.frame_love_1, false, true));
            this.groups.add(this.currentGroup);

            // Frame ids skip values: 0, 1, 2, 4, 11, 15.
            this.itemId = 11;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, this.subIndex, "Friendship",
                    R.drawable.frame_friendship_1, false, false));
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, ++this.subIndex, "", R.drawable.frame_friendship_1, false,
                    true));
            this.groups.add(this.currentGroup);

            // After this last FRAME group, itemId is 15 and subIndex 1.
            this.itemId = 15;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, this.subIndex, "Moment",
                    R.drawable.frame_moment_1, false, false));
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, ++this.subIndex, "", R.drawable.frame_moment_1, false,
                    true));
            this.groups.add(this.currentGroup);
        } else if (type == TemplateType.MUSIC) {
            // MUSIC ids run 0 to 3 in order, each group holding one item with subIndex 0 and both
            // flags false.
            this.itemId = 0;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, this.subIndex, "None", R.drawable.none,
                    false, false));
            this.groups.add(this.currentGroup);

            this.itemId = 1;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, this.subIndex, "Default",
                    R.drawable.music_default, false, false));
            // Each MUSIC group is appended as soon as its only item is added, so list positions 0
            // to 3 equal the group ids.
            this.groups.add(this.currentGroup);

            this.itemId = 2;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, this.subIndex, "Online",
                    R.drawable.music_online, false, false));
            this.groups.add(this.currentGroup);

            this.itemId = 3;
            this.currentGroup = new TemplateGroup(this.itemId);
            this.subIndex = 0;
            this.currentGroup.items.add(new FeatureItem(this.host, this.code,
                    this.itemId, this.subIndex, "Storage",
                    R.drawable.music_phone, false, false));
            this.groups.add(this.currentGroup);
        }
    }
}
