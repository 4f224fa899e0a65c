/*
 * Grid view for the mine tab's task list: construction inflates the layout and attaches a
 * four-column grid with a MineTaskAdapter. fetchData requests the list with the account's auth
 * token through MineTaskService, running on the IO scheduler and delivering on the main thread. A
 * successful response is filtered by cleanData before it is handed to the adapter. The view hides
 * itself on a request error, on a result code other than 2000, on a missing or empty list, or when
 * filtering removes every item. Requests are collected in a CompositeSubscription, and clear()
 * unsubscribes any that are still pending.
 */
package com.daltedex.smartdialer.home.mine.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.module_pixelpaint.util.ToastUtil;
import com.daltedex.smartdialer.gamecenter.sign.dialog.GridItemDecoration;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.game.idiomhero.net.ApiResponse;
import com.tool.matrix_talentedme.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MineTaskListView extends ConstraintLayout {

    private Context mContext;
    private MineTaskAdapter mAdapter;
    private CompositeSubscription mCompositeSubscription;

    private RecyclerView mRecyclerView;

    public MineTaskListView(@NonNull Context context) {
        this(context, null);
    }

    public MineTaskListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Created before initView; the single-argument constructor delegates here with null attrs,
        // so both paths create it.
        mCompositeSubscription = new CompositeSubscription();
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_mine_task_list, this);
        mContext = context;
        mRecyclerView = findViewById(com.tool.supertalent.R.id.recycler_view);

        // Four cells per row, separated by a transparent decoration with 6dp horizontal and 22dp
        // vertical spacing.
        int gridNum = 4;
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, gridNum);
        GridItemDecoration itemDecoration = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(DimentionUtil.dp2px(6))
                .setVerticalSpan(DimentionUtil.dp2px(22))
                .setColorResource(com.daltedex.business.R.color.transparent)
                .setShowLastLine(false)
                .build();
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MineTaskAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Each call starts a new request without cancelling earlier ones, so overlapping calls can
     * each deliver, and the last one to arrive sets the adapter data.
     */
    public void fetchData() {
        Subscription subscription = NetHandler.createService(MineTaskService.class)
                .getMineTabTask(AccountUtil.getAuthToken(), MineTaskService.VALUE_API_VERSION, MineTaskService.VALUE_OPERATION_VERSION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApiResponse<MineTabInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the whole view and shows a network-error toast.
                        MineTaskListView.this.setVisibility(GONE);
                        ToastUtil.showToast(mContext, "网络异常，请检查网络后重试～");
                    }

                    @Override
                    public void onNext(ApiResponse<MineTabInfo> response) {
                        // Only result code 2000 with a non-empty task list counts as success;
                        // every other response hides the view without a toast.
                        if (response == null || response.resultCode != 2000 || response.result == null || response.result.mineTaskList == null || response.result.mineTaskList.isEmpty()) {
                            MineTaskListView.this.setVisibility(GONE);
                            return;
                        }
                        // After filtering, the list can be empty even though the server returned
                        // items, for example when every item is an H5 task without a URL.
                        List<MineTabInfo.MineTaskInfo> dataList = cleanData(response.result.mineTaskList);
                        if (dataList == null || dataList.size() == 0) {
                            MineTaskListView.this.setVisibility(GONE);
                        } else {
                            MineTaskListView.this.setVisibility(VISIBLE);
                            mAdapter.setNewData(dataList);
                        }
                    }
                });
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * 清洗数据
     */
    private List<MineTabInfo.MineTaskInfo> cleanData(List<MineTabInfo.MineTaskInfo> originData) {
        // A null or empty input is returned as is; otherwise a new list is built. For example,
        // [null, H5 with empty URL, H5 with URL, native with empty URL] keeps the last two,
        // because only H5 items require a URL.
        if (originData == null || originData.size() == 0) return originData;
        List<MineTabInfo.MineTaskInfo> resultData = new ArrayList<>();
        for (MineTabInfo.MineTaskInfo each : originData
        ) {
            if (each == null) {
                continue;
            }
            //H5类型，如果url为空，直接丢弃显示。
            if (TextUtils.equals(MineTaskAdapter.CATE_H5, each.cate) && TextUtils.isEmpty(each.url)) {
                continue;
            }
            resultData.add(each);
        }
        return resultData;
    }

    /**
     * CompositeSubscription.clear unsubscribes and removes the current requests but leaves the
     * container usable, so fetchData can still be called afterwards.
     */
    public void clear() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }
}
