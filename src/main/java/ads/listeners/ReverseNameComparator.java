/*
 * Comparator that orders ItemData by name in descending order.
 */
package ads.listeners;

import com.rentanix.videomaker.movie.maker.Activity.MyCreateVidoesActivity;

import app.allvideos.model.ItemData;

import java.util.Comparator;

public class ReverseNameComparator implements Comparator {
    public ReverseNameComparator(MyCreateVidoesActivity myCreateVidoesActivity) {
    }

    @Override
    public int compare(Object first, Object second) {
        ItemData item = (ItemData) first;
        // Arguments are swapped: for "a" and "b" this returns "b".compareTo("a") > 0, so "b" sorts
        // first. Case-sensitive, by char value.
        return ((ItemData) second).name.compareTo(item.name);
    }
}
