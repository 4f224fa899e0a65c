/*
 * Retrofit declarations of two server calls. Both send the token as the _token query and answer
 * with an EmbeddedClickable inside a BaseResponse. Being rx Observables, each request is made only
 * when something subscribes to it.
 */
package com.daltedex.module_pixelpaint.commercial.ads.retrofit;

import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The game server's embedded-ad paths: whether taps on native ad cards count, and the report of
 * an accepted tap.
 */
public interface AdsService {

    String PATH_EMBEDDED_CLICKABLE = "/yellowpage_v3/matrix_general/crazy_vegas/embedded_clickable";
    String PATH_FEEDS_CLICK = "/yellowpage_v3/matrix_general/crazy_vegas/feeds_click";

    @GET(PATH_EMBEDDED_CLICKABLE)
    Observable<BaseResponse<EmbeddedClickable>> getEmbeddedClickable(@Query("_token") String token);

    @POST(PATH_FEEDS_CLICK)
    Observable<BaseResponse<EmbeddedClickable>> postFeedsClick(@Query("_token") String token, @Query("type") String type, @Body Map<String, Object> body);

    class EmbeddedClickable {
        public boolean clickEnable;
    }
}
