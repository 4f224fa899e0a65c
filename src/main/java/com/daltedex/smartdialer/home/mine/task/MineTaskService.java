/*
 * Retrofit declaration of the mine-tab task list request: token, API version and operation version
 * are sent as query parameters, and the result arrives as an Rx Observable of
 * ApiResponse<MineTabInfo> that MineTaskListView subscribes to.
 */
package com.daltedex.smartdialer.home.mine.task;

import com.game.idiomhero.net.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MineTaskService {

    String PARAM_TOKEN = "_token";                  // token

    String PARAM_API_VERSION = "api_version";       // api_version

    String PARAM_OPERATION_VERSION = "operation_version"; // operation_version

    String PATH_MINE_TASK = "/yellowpage_v3/matrix_general/crazy_vegas/my_tab"; // 任务列表接口路径

    String VALUE_API_VERSION = "";

    /**
     * MineTaskListView sends this value as the operation_version query parameter.
     */
    int VALUE_OPERATION_VERSION = 11;

    @GET(PATH_MINE_TASK)
    Observable<ApiResponse<MineTabInfo>> getMineTabTask(@Query(PARAM_TOKEN) String token,
                                                        @Query(PARAM_API_VERSION) String version,
                                                        @Query(PARAM_OPERATION_VERSION) int operation_version);
}
