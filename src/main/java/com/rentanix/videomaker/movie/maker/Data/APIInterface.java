package com.rentanix.videomaker.movie.maker.Data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The more-apps server's API. */
public interface APIInterface {

    /** The list of apps of the given account. */
    @GET("moreapps")
    Call<MoreAppList> doGetAppList(@Query("account") String account);
}
