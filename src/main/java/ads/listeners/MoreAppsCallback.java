package ads.listeners;

import android.util.Log;

import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;
import com.rentanix.videomaker.movie.maker.Data.MoreAppList;

import java.util.List;

/**
 * Fills the shared FirstScreenActivity.appList from a MoreAppList response. The constructor
 * argument is ignored.
 */
public class MoreAppsCallback implements i.d_2<MoreAppList>{
    public MoreAppsCallback(FirstScreenActivity firstScreenActivity) {
    }

    @Override
    public void a(i.b<MoreAppList> call, i.n<MoreAppList> response) {
        Log.e("llll.....", "....AppList.....response.code()... :: " + response.a.e_3);
        // The list is used only when e_3 equals 200, body b is non-null and getDATA() is
        // non-empty.
        if (response.a.e_3 == 200) {
            Log.e("llll.....", "....AppList...response :: " + response);

            final MoreAppList catList = response.b;

            Log.e("llll.....", "....AppList.....catList :: " + catList);

            if (catList != null) {
                List app_List = catList.getDATA();

                if (!app_List.isEmpty()) {
                    // Appends rather than replaces, so each successful call adds its entries
                    // again.
                    FirstScreenActivity.appList.addAll(app_List);

                    Log.e("llll.....", "....AppList.....app_List :: " + app_List);
                }
            }
        } else {
            Log.e("llll.....", "....AppList...response :: " + response.a.c);
        }
    }

    /**
     * On failure the call is cancelled and only logged; appList stays unchanged.
     */
    @Override
    public void b(i.b<MoreAppList> call, Throwable t) {
        call.cancel();
        Log.e("llll.....", ".........AppList...................call :: " + call);

        Log.e("llll.....", "..........AppList..................t :: " + t);
    }
}
