package app.albetia.ui;

import java.io.Serializable;

/**
 * One song of the online list: its category's index number and name, the song file's URL and its
 * title. Serializable, so lists of these can be put in a Bundle.
 */
public class AudioItem implements Serializable {
    public int categoryIndex;
    public String category;
    public String audioUrl;
    public String title;
}
