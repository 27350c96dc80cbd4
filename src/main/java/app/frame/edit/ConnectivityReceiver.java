/*
 * Rebuilds the panel's suggestion view and shows it in the focused row when a registered broadcast
 * arrives.
 */
package app.frame.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {

    public final TextEditingPanel panel;

    public ConnectivityReceiver(TextEditingPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips the sticky broadcast replayed at registration and any ordered broadcast, so only
        // live events trigger a rebuild.
        if (isInitialStickyBroadcast() || isOrderedBroadcast()) {
            return;
        }

        this.panel.loadSuggestions();
        this.panel.refreshSuggestions();
    }
}
