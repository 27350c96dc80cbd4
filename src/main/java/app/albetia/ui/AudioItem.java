package app.albetia.ui;

import java.io.Serializable;

/**
 * Audio file descriptor class.
 */
public class AudioItem implements Serializable {
    /**
     * Serializable, so lists of these can be put in a Bundle.
     */
    public int id;
    public String name;
    public String duration;
    public String path;
}
