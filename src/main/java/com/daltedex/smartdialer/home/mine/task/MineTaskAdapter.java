/*
 * Renders each MineTaskInfo as a grid cell with an icon loaded through Glide and a title, and
 * routes a tapped cell by its type to one destination. Type codes with a dedicated destination are
 * invite, chat reward, no-threshold withdrawal and step walking. Every other type opens its URL in
 * BrowserActivity. Display events for the withdrawal and walk types are recorded each time a cell
 * is bound. Taps are filtered by a fast-click check and a login check before any routing happens.
 */
package com.daltedex.smartdialer.home.mine.task;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daltedex.module_pixelpaint.framework.stat.StatRec;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.chatreward.view.ConversationActivity;
import com.daltedex.smartdialer.login.LoginChecker;
import com.daltedex.smartdialer.nc.NcActivity;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.walk.view.WalkActivity;
import com.tool.matrix_talentedme.R;

import java.util.HashMap;
import java.util.Map;

public class MineTaskAdapter extends BaseQuickAdapter<MineTabInfo.MineTaskInfo, BaseViewHolder> {

    /**
     * MineTaskListView compares item cate values against CATE_H5 to drop H5 tasks that have no URL
     * before they reach this adapter.
     */
    public static final String CATE_H5 = "h5";
    public static final String CATE_NATIVE = "native";
    /**
     * These codes are compared with MineTaskInfo.type in convert and setOnClick; a type matching
     * none of them falls through to the generic browser branch.
     */
    public static int TYPE_INVITE_TASK = 1;     //邀请
    public static int TYPE_NO_COUPON_WITHDRAW_TASK = 3; //无门槛提现任务
    public static int TYPE_CHAT_REWARD = 4; //聊天赚钱
    public static int TYPE_WALK = 6; // 步数
    public MineTaskAdapter() {
        super(R.layout.item_mine_task_list);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MineTabInfo.MineTaskInfo item) {

        ConstraintLayout itemView = helper.getView(R.id.layout_container);
        // Cells are recycled, so each bind makes the icon visible again and cancels and hides the
        // Lottie view, undoing any state a previous item left.
        if (helper.getView(R.id.iv_icon).getVisibility() != View.VISIBLE) {
            helper.getView(R.id.iv_icon).setVisibility(View.VISIBLE);
        }
        //设置icon
        Glide.with(mContext).load(item.icon).dontAnimate().error(R.drawable.icon_mine_task_default).into(((ImageView) helper.getView(R.id.iv_icon)));
        //设置title
        ((TextView) helper.getView(com.daltedex.business.R.id.tv_title)).setText(item.title);

        TextView leftTimes = helper.getView(R.id.left_times);

        if (helper.getView(R.id.lottie_icon).getVisibility() != View.GONE) {
            ((LottieAnimationView) helper.getView(R.id.lottie_icon)).cancelAnimation();
            helper.getView(R.id.lottie_icon).setVisibility(View.GONE);
        }


        // The listener is replaced on every bind so the lambda captures the item currently shown
        // in this cell.
        itemView.setOnClickListener(v -> setOnClick(item));

        // These display events fire on each convert call, so a cell that is rebound while
        // scrolling records its event again.
        if (item.type == TYPE_NO_COUPON_WITHDRAW_TASK) {
            StatRecorder.recordEvent("path_welfare_page", "mine_no_coupon_withdraw_task_show");
        } else if (item.type == TYPE_WALK) {
            StatRec.record("path_walk", "walk_entrance_show", new Pair<String, Object>("source_from", "me_page"));
        }
    }

    /**
     * Taps that arrive too soon after the previous one are dropped, and LoginChecker.isNext must
     * pass before any event is recorded or any screen is opened.
     */
    private void setOnClick(MineTabInfo.MineTaskInfo item) {
        if (FastClickUtils.getInstance().isFastDoubleClick())
            return;
        if (!LoginChecker.isNext(mContext))
            return;
        if (item.type == TYPE_INVITE_TASK) {
            StatRecorder.recordEvent("path_iam_center", "iam_invite_newicon_click");
            // Invite tasks open the item URL tagged with the "invite" source.
            BrowserActivity.start(mContext, item.url, false, "invite");
        } else if (item.type == TYPE_CHAT_REWARD) {
            // The chat entry event goes as an event map under the reward-group path, then the
            // conversation screen opens with the "my_tab" source.
            Map<String, Object> map = new HashMap<>();
            map.put("event", "chat_entrance_my_tab_click");
            StatRecorder.record("path_reward_group", map);
            ConversationActivity.start(mContext, "my_tab");

        } else if (item.type == TYPE_NO_COUPON_WITHDRAW_TASK) {
            StatRecorder.recordEvent("path_welfare_page", "mine_no_coupon_withdraw_task_click");
            NcActivity.start(mContext);
        } else if (item.type == TYPE_WALK) {
            // No click event is recorded for the walk type here; only its display event is
            // recorded, in convert.
            WalkActivity.start(mContext, "me_page");
        } else {
            // Fallback for all other types: type, title and URL are recorded, then the URL opens
            // in the browser with an empty source tag.
            Map<String, Object> map = new HashMap<>();
            map.put("event", "mine_task_click");
            map.put("type", item.type);
            map.put("title", item.title);
            map.put("url", item.url);
            StatRecorder.record("path_iam_center", map);
            BrowserActivity.start(mContext, item.url, false, "");
        }
    }


}
