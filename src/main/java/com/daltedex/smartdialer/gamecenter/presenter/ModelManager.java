/*
 * Static helper that turns a list of part tags into one request. It filters the reply through
 * ApiTransformer and reports back through IGameInfoFetchListener on the main thread.
 */
package com.daltedex.smartdialer.gamecenter.presenter;

import android.text.TextUtils;

import com.daltedex.smartdialer.retrofit.ApiTransformer;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.game.baseutil.withdraw.model.BenefitCenterDataBean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the benefit tab's data from the game server.
 */
public class ModelManager {

    public interface IGameInfoFetchListener {
        void onSuccess(BenefitCenterDataBean data, String... tags);

        void onFailed();
    }

    /**
     * Fetches the parts named by tags (none: all) and hands them, with the same tags, to the
     * listener on the main thread; any failure, a non-2000 answer included, calls onFailed.
     */
    public static Subscription fetchBenefitData(IGameInfoFetchListener listener, String... tags) {
        // Example: tags "user_info" and "task_list" give parts "user_info,task_list". A call with
        // no tags gives an empty array and so an empty string, which asks for all parts; an
        // explicit null does the same.
        String parts = tags == null ? "" : TextUtils.join(",", tags);
        return NetHandler.createService(BenefitCenterService.class)
                .fetchBenefitData(parts)
                .compose(new ApiTransformer<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> listener.onSuccess(data, tags), e -> listener.onFailed());
    }
}
