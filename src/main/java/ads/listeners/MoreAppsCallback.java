/*
 * Retrofit callback for the more-apps list: a 200 response with data appends that data to the
 * static FirstScreenActivity.appList, while other codes and transport failures are only logged.
 * The constructor keeps nothing from its argument.
 */
package ads.listeners;

import android.util.Log;

import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;
import com.rentanix.videomaker.movie.maker.Data.MoreAppList;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreAppsCallback implements Callback<MoreAppList> {
    public MoreAppsCallback(FirstScreenActivity firstScreenActivity) {
    }

    @Override
    public void onResponse(Call<MoreAppList> call, Response<MoreAppList> response) {
        Log.e("llll.....", "....AppList.....response.code()... :: " + response.code());
        // The list is used only when the code is 200, the body is non-null and getData() is
        // non-empty.
        if (response.code() == 200) {
            Log.e("llll.....", "....AppList...response :: " + response);

            final MoreAppList appListResponse = response.body();

            Log.e("llll.....", "....AppList.....catList :: " + appListResponse);

            if (appListResponse != null) {
                List apps = appListResponse.getData();

                if (!apps.isEmpty()) {
                    // addAll appends, so a second successful response adds its items after the
                    // first ones instead of replacing them.
                    FirstScreenActivity.appList.addAll(apps);

                    Log.e("llll.....", "....AppList.....app_List :: " + apps);
                }
            }
        } else {
            Log.e("llll.....", "....AppList...response :: " + response.message());
        }
    }

    @Override
    public void onFailure(Call<MoreAppList> call, Throwable t) {
        // The failed call is cancelled and only logged; this callback does not retry.
        call.cancel();
        Log.e("llll.....", ".........AppList...................call :: " + call);

        Log.e("llll.....", "..........AppList..................t :: " + t);
    }
}
