/*
 * Compares ItemData by their extra text, which the song list shows as the name. Other element
 * types throw ClassCastException, and a null extra throws NullPointerException.
 */
package app.albetia.ui;

import java.util.Comparator;

import app.allvideos.model.ItemData;

/**
 * Orders songs by name, ignoring case.
 */
public class SongNameComparator
        implements Comparator {
    /**
     * The fragment argument is not kept.
     */
    public SongNameComparator(LocalSongFragment _fragment) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((ItemData) o1).extra.compareToIgnoreCase(
                ((ItemData) o2).extra
        );
    }
}
