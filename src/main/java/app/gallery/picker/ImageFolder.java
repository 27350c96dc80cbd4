/*
 * One gallery folder: its bucket name and the images grouped under it, which start empty.
 */
package app.gallery.picker;

import java.util.ArrayList;

public class ImageFolder {
    public String name;
    public ArrayList<MediaItem> images = new ArrayList<>();

    public ImageFolder(String name) {
        this.name = name;
    }
}
