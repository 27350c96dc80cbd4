/*
 * Serializable holder of six public String fields describing an item, each null until set.
 */
package app.allvideos.model;

import java.io.Serializable;

public class ItemData implements Serializable {

    public String path;
    public String name;
    public String type;
    public String description;
    public String thumbnail;
    public String extra;
}
