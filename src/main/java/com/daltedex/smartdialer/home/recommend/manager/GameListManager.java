/*
 * Fetches the recommend tab configuration from the server and reports the result through a
 * listener. If the host activity is dead, it fails at once without sending a request. Otherwise a
 * response is accepted only with result code 2000 and a non-null result. In that case the server
 * clock is synced, the JSON is parsed with a custom item adapter, and the parsed config sets the
 * global unlock state and the ad registrations before onSuccessful runs.
 */
package com.daltedex.smartdialer.home.recommend.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.home.mine.UserInfoHolder;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabConfig;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabItem;
import com.daltedex.smartdialer.home.recommend.bean.gson.RecommendTabItemAdapter;
import com.daltedex.smartdialer.init.InitApp;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import rx.Subscription;

public class GameListManager {

    /**
     * Returns the request's Subscription so the caller can unsubscribe. It returns null when the
     * activity check fails, and in that case onFailed has already run synchronously.
     */
    public static Subscription recommendTab(@NonNull IGameInfoFetchListener listener) {
        if (!ContextUtil.activityIsAlive(listener.ctx())) {
            listener.onFailed();
            return null;
        }
        return NetApiManager.getInstance().recommendTab(new NetApiManager.ObserverCallBack<BaseResponse<JsonObject>>() {
            @Override
            public void onNext(BaseResponse<JsonObject> response) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    // Server time is recorded before parsing, so it is updated even when the body
                    // then fails to parse into a config.
                    ServerTimeHelper.setServerTime(ValueOf.toLong(response.timestamp));


                    // A fresh Gson is built for each response so that RecommendTabItem values go
                    // through RecommendTabItemAdapter.
                    RecommendTabConfig recommendTabConfig = new GsonBuilder()
                            //注册需要使用的json转化器
                            .registerTypeAdapter(RecommendTabItem.class, new RecommendTabItemAdapter())
                            .create()
                            //需要解析的类
                            .fromJson(response.result, RecommendTabConfig.class);
                    if (recommendTabConfig == null) {
                        listener.onFailed();
                        return;
                    }
                    //缓存解锁状态
                    UserInfoHolder.refreshUnlockBean(recommendTabConfig.isUnlockBean());
                    //数据注册
                    recommendTabConfig.map();
                    //额外配置数据注册
                    InitApp.registerEz(recommendTabConfig.ezDivs);
                    // The ez, reward and fullscreen lists are registered in that order, and all of
                    // them before the listener hears of success.
                    InitApp.registerReward(recommendTabConfig.rewardTus);
                    InitApp.registerFullscreen(recommendTabConfig.fullscreenTus);
                    // onSuccessful receives a config that has already been mapped and registered.
                    listener.onSuccessful(recommendTabConfig);
                } else {
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Request errors end in the same onFailed as a rejected response, so the listener
                // cannot tell the two apart.
                listener.onFailed();
            }
        });
    }


    /**
     * Caller side of a fetch: ctx supplies the context checked for a live activity, and
     * onSuccessful or onFailed then reports the result.
     */
    public interface IGameInfoFetchListener {
        @Nullable
        Context ctx();

        void onSuccessful(@NonNull RecommendTabConfig response);

        void onFailed();
    }


}
