/*
 * Opens the Play Store details page for the tapped app's package. It is bound to each row's
 * install button by the more-apps adapter, and each listener holds that row's entry.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rentanix.videomaker.movie.maker.Data.MoreAppList;

public class MoreAppClickListener implements View.OnClickListener {
    public final MoreAppsAdapter adapter;
    public final MoreAppList.AppEntry app;

    public MoreAppClickListener(MoreAppsAdapter adapter, MoreAppList.AppEntry app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        Context context = adapter.context;
        String packageName = app.getPackageName();

        // Open the app's page in the Play Store
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // String.format gets no arguments here, so the concatenated URL is passed through as it
        // is.
        intent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=" + packageName)));
        context.startActivity(intent);
    }
}
