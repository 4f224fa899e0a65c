/*
 * Binds a GameBodyCell to a list row for a game that is still downloading, showing icon, cover,
 * title, tag, categories, star rating and a status label over a progress bar. A bind whose package
 * name, delivery status and reward count match the previous full bind only refreshes the progress
 * text and bar, and only when the progress value changed. Any other bind redraws the whole row and
 * records a new snapshot plus the row position. The touch listener and the event-monitor
 * registration are each set up once per holder. The listener reads the position and data fields
 * when it fires, so it reports whatever those fields hold at that moment to the owning
 * DeliveryGameView.
 */
package com.daltedex.smartdialer.home.delivery;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.holder.HolderBase;
import com.daltedex.metis.event.MetisEventMonitor;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.framework.imageloader.ImageLoader;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.rate.StarSimpleView;

public class HolderDeliveryGameItemDownloading extends HolderBase {
    /**
     * Set after the first full bind; the listener reads fields instead of capturing values, so it
     * never needs to be replaced.
     */
    private boolean hasBindClickListener = false;

    private DeliveryGameView fragment;
    private ImageView iconIv;
    private ImageView ivGameCover;
    private TextView titleTv;
    private TextView actionTv;
    private ProgressBar progressView;
    private TextView tagTv;
    private TextView categroyTv;
    private View bottomBtn;
    /**
     * Together with lastPackageName, lastDeliveryStatus and lastRewardNums, this holds the
     * previous bind's values; isLastData compares the last three, while this one decides whether
     * the progress-only path redraws.
     */
    private int lastProgress;
    private GameBodyCell data;
    private String lastPackageName;
    private int position;
    private int lastDeliveryStatus;
    private int lastRewardNums;
    private boolean needRegisterMetis = true;
    private StarSimpleView starSimpleView;

    public HolderDeliveryGameItemDownloading(DeliveryGameView fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        iconIv = (ImageView) itemView.findViewById(R.id.iv_game_icon);
        titleTv = (TextView) itemView.findViewById(R.id.tv_game_title);
        actionTv = (TextView) itemView.findViewById(R.id.tv_action);
        progressView = (ProgressBar) itemView.findViewById(com.daltedex.business.R.id.progress_bar);
        tagTv = (TextView) itemView.findViewById(com.tool.matrix_talentedme.R.id.delivery_tag_tv);
        categroyTv = (TextView) itemView.findViewById(R.id.delivery_categroy_tv);
        bottomBtn = itemView.findViewById(com.tool.supertalent.R.id.bottom_btn);
        starSimpleView = itemView.findViewById(com.tool.matrix_talentedme.R.id.starSimpleView);
        // The cover and star views are null-checked before use in bindHolder, so a layout without
        // them still binds.
        ivGameCover = itemView.findViewById(com.tool.matrix_talentedme.R.id.ivGameCover);
    }

    @Override
    public void bindHolder(Object o, Object data2) {
        // Binds whose item is not a GameBodyCell, or whose extra argument is not an Integer
        // position, return here and leave the row untouched.
        if (!(o instanceof GameBodyCell)) {
            return;
        }

        if (!(data2 instanceof Integer)) {
            return;
        }

        // Assigned before isLastData because that check compares against it; on the progress-only
        // path the touch listener also sees this new object even though position is not updated.
        data = (GameBodyCell) o;

        // For example, if the previous bind had progress 40 and this one has the same package,
        // status and rewards with progress 55, the label becomes "下载55%" and the bar 55. A second
        // bind at 55 changes nothing.
        if (isLastData()) {
            // 同一条数据只刷新下载进度
            if (lastProgress != data.downloadProgress) {
                lastProgress = data.downloadProgress;
                // The doubled percent in the format is a literal percent sign, so progress 55
                // renders as "下载55%".
                actionTv.setText(String.format("下载%s%%", data.downloadProgress));
                progressView.setProgress(data.downloadProgress);
            }
            return;
        }

        // The snapshot is taken before drawing so the next bind can tell whether it carries the
        // same item.
        lastPackageName = data.packageName;
        lastDeliveryStatus = data.deliveryStatus;
        lastRewardNums = data.rewardNums;
        lastProgress = data.downloadProgress;
        position = (int) data2;

        ImageLoader.get().url(data.gameIcon).placeholder(com.tool.supertalent.R.drawable.game_center_default_icon).error(com.tool.supertalent.R.drawable.game_center_default_icon).show(iconIv);
        if (ivGameCover != null) {
            ImageLoader.get().url(data.gameFullIcon).placeholder(com.tool.supertalent.R.drawable.game_library_cover_default_icon).error(com.tool.supertalent.R.drawable.game_library_cover_default_icon).show(ivGameCover);
        }
        titleTv.setText(data.apkTitle);
        tagTv.setText(data.tag);
        categroyTv.setText(data.getAllCategoryStr());

        // Status -1 shows the live percentage in gray, and status 0 shows a red resume label. Any
        // other status leaves the label text and color from whatever this recycled row showed
        // before.
        if (data.deliveryStatus == -1) {
            actionTv.setText(String.format("下载%s%%", data.downloadProgress));
            actionTv.setTextColor(Color.parseColor("#8E8E8E"));
        } else if (data.deliveryStatus == 0) {
            actionTv.setText("继续下载");
            actionTv.setTextColor(Color.parseColor("#FF5E5E"));
        }
        // The bar is set for every status, not only the two handled above.
        progressView.setProgress(data.downloadProgress);



        if (!hasBindClickListener) {
            // A touch listener that returns true consumes every event, so the click is reported
            // only on ACTION_UP and the view's own click handling never runs.
            bottomBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && fragment != null) {
                        fragment.onItemClick(position, data, -1);
                    }
                    return true;
                }
            });
            hasBindClickListener = true;
        }

        // Registration happens on the first full bind only; the flag stops recycled rebinds from
        // registering the same view again.
        if (needRegisterMetis) {
            MetisEventMonitor.register(actionTv.getContext(), actionTv, "other", "delivery_game_dowanloading");
            needRegisterMetis = false;
        }

        if (starSimpleView != null) {
            starSimpleView.setStars(data.gameScore);
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal and download progress is not compared. On a fresh
     * holder the snapshot is a null package, status 0 and reward count 0. A first cell with those
     * same values therefore takes the progress-only path and skips the full draw.
     */
    private boolean isLastData() {
        return TextUtils.equals(lastPackageName, data.packageName)
                && lastDeliveryStatus == data.deliveryStatus
                && lastRewardNums == data.rewardNums;
    }
}
