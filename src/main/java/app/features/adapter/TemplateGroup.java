/*
 * Holds one id, its FeatureItems in insertion order, and a span that defaults to 1.
 */
package app.features.adapter;

import java.util.ArrayList;
import java.util.List;

public class TemplateGroup {
    public List<FeatureItem> items;
    public int groupId;
    public int span = 1;


    public TemplateGroup(int groupId) {
        this.groupId = groupId;
        this.items = new ArrayList<>();
    }
}
