/*
 * Fragment that shows the hundred-yuan withdrawal entry card and routes its button. bindData picks
 * the card's texts and button image from the model's status, or hides the card when data is
 * missing or the status is 0, and records an exposure event. A tap goes to the click tracer with a
 * closure; the closure's body ignores fast repeat taps, dispatches to the bound delegate by status
 * and records a click event. onViewCreated must run before bindData, since bindData writes to the
 * views it looks up.
 */
package com.daltedex.smartdialer.hundredyuan.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.smartdialer.hundredyuan.bean.HundredRedPacketModel;
import com.daltedex.smartdialer.hundredyuan.delegate.HundredDelegate;
import com.game.baseutil.pages.fragments.BaseFragment;
import com.game.baseutil.withdraw.contract.HundredWithdrawView;
import com.game.baseutil.withdraw.model.WithdrawInfoModel;
import com.tool.matrix_talentedme.R;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WithdrawHundredExchangeFragment extends BaseFragment implements View.OnClickListener, HundredWithdrawView {

    /**
     * Static description of onClick, used to build each click's join point; it is filled once by
     * the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private ConstraintLayout mClContainer;
    private Context mContext;
    private TextView mTitle, mSubTitle;
    private ImageView mButton;
    private HundredRedPacketModel mHundredRedPacketModel = null;

    private HundredDelegate mDelegate;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WithdrawHundredExchangeFragment.java", WithdrawHundredExchangeFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.hundredyuan.view.WithdrawHundredExchangeFragment",
                        "android.view.View", "v", "", "void"), 58);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not resolved
        // against the container.
        return inflater.inflate(R.layout.layout_withdraw_huandred_exchange, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        mClContainer = view.findViewById(R.id.cl_container);
        mTitle = view.findViewById(R.id.tv_tips_title);
        mSubTitle = view.findViewById(R.id.tv_tips_sub_title);
        mButton = view.findViewById(R.id.image_hundred_btn);
        // The fragment handles its own clicks, and they go through onClick below.
        mButton.setOnClickListener(this);
    }

    // 点击处理本体，由埋点切面通过闭包调用
    static final void onClick_aroundBody0(WithdrawHundredExchangeFragment fragment, View v, JoinPoint joinPoint) {
        // Taps inside the double-click window are ignored before any routing or logging happens.
        if (FastClickUtils.getInstance().isFastDoubleClick()) return;

        // With no delegate or no model bound yet, a tap does nothing and logs nothing.
        if (fragment.mDelegate != null && fragment.mHundredRedPacketModel != null) {
            if (fragment.mHundredRedPacketModel.status == 1) {
                fragment.mDelegate.gotoHundredRedPacket();
            } else if (fragment.mHundredRedPacketModel.status == 2) {
                fragment.mDelegate.gotoCouponCenter();
            } else {
                // Statuses other than 1 and 2 land here: a pending withdrawal only shows a toast,
                // and otherwise the delegate opens the withdrawal page.
                if (fragment.mHundredRedPacketModel.pending) {
                    ToastUtil.showMessage(fragment.getContext(), "提现进行中，请耐心等待哦~");
                } else {
                    fragment.mDelegate.gotoWithdraw();
                }
            }
            //提现入口点击
            Map<String, String> map = new HashMap<>();
            map.put("event", "withdraw_hundred_entry_click");
            // The click event carries the status even when the tap only produced the toast.
            map.put("status", "" + fragment.mHundredRedPacketModel.status);
            StatRecorder.record("path_withdraw_page", map);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click builds a join point from the static part and hands the tracer a closure that
        // holds this fragment, the view and the join point; running that closure calls
        // onClick_aroundBody0.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AspectTracer tracer = AspectTracer.aspectOf();
        Object[] args = {this, v, joinPoint};
        tracer.aroundClick(new WithdrawHundredExchangeFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void bindDelegate(HundredDelegate delegate) {
        // Stored without a null check; while it is null, taps do nothing.
        mDelegate = delegate;
    }

    @Override
    public void bindData(WithdrawInfoModel model) {
        // Cleared first, so a null model also drops a previously bound entry and taps cannot act
        // on old data.
        mHundredRedPacketModel = null;
        if (model != null) {
            mHundredRedPacketModel = model.hundredRedPacketModel;
        }
        // Status 0 means do not show the entry. GONE removes the card from layout so it takes no
        // space.
        if (model == null || mHundredRedPacketModel == null || mHundredRedPacketModel.status == 0) {
            mClContainer.setVisibility(View.GONE);
        } else {
            //提现入口曝光
            Map<String, String> map = new HashMap<>();
            // Exposure is logged on every bind that shows the card, so repeated binds log
            // repeatedly.
            map.put("event", "withdraw_hundred_entry_show");
            map.put("status", "" + mHundredRedPacketModel.status);
            StatRecorder.record("path_withdraw_page", map);

            mClContainer.setVisibility(View.VISIBLE);
            // Status 1 offers the red-packet route, 2 the coupon route, and any other shown status
            // the direct withdrawal button, matching the branches in the click body.
            if (mHundredRedPacketModel.status == 1) {
                mTitle.setText("100元快速提现说明");
                mSubTitle.setText("参加活动，快速提现100元");
                mButton.setImageDrawable(mContext.getDrawable(R.drawable.hundred_get_100));
            } else if (mHundredRedPacketModel.status == 2) {
                mTitle.setText("100元快速提现说明");
                mSubTitle.setText("集齐3000枚提现券即可提现");
                mButton.setImageDrawable(mContext.getDrawable(R.drawable.hundred_get_coupon));
            } else {
                mTitle.setText("恭喜获得100元！");
                mSubTitle.setText("点击提现立即到账");
                mButton.setImageDrawable(mContext.getDrawable(R.drawable.hundred_go_withdraw));
            }
        }
    }
}
