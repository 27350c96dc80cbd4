package app.albetia.ui;

import java.io.Serializable;

/**
 * One song of the online list: its category's index number and name, the song file's URL and its
 * title.
 */
public class AudioItem implements Serializable {
    /**
     * Serializable, so lists of these can be put in a Bundle.
     */
    public int categoryIndex;
    public String category;
    public String audioUrl;
    public String title;
}
