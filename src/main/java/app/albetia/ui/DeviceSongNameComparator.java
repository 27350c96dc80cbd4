/*
 * Raw Comparator that DeviceSongFragment uses to sort songs by display name before the adapter
 * shows them. It holds no state.
 */
package app.albetia.ui;

import java.util.Comparator;

import app.allvideos.model.ItemData;

/**
 * Orders ItemData by extra, ignoring case. Any other element type throws ClassCastException, and a
 * null extra throws NullPointerException.
 */
public class DeviceSongNameComparator implements Comparator {


    /**
     * The argument is not stored or used.
     */
    public DeviceSongNameComparator(DeviceSongFragment deviceSongFragment) {
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        ItemData listPojo1 = (ItemData) obj1;
        ItemData listPojo2 = (ItemData) obj2;
            // Names that differ only in case, e.g. "song" and "SONG", compare as 0, and
            // Collections.sort, being stable, keeps their order.
            return listPojo1.extra.compareToIgnoreCase(listPojo2.extra);

    }
}
