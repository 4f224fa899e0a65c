/*
 * Offers the offline reward once the user comes back to the main screen. The constructor hooks the
 * activity's lifecycle so that each ON_STOP writes the current time to preferences under
 * KEY_STOPPED_AT. triggerDialogRefresh reads and clears that stamp, then checks login, the shared
 * DialogManager flag and the day's count. showOfflineReward then claims the DialogManager slot and
 * fetches the reward config. The dialog shows only if the answer arrives while the activity can
 * still commit fragments, and closing it reports TAG_OFFLINE_REWARD to the DismissListener.
 */
package com.daltedex.smartdialer.gamecenter.view.delegate;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.gamecenter.fragment.OfflineRewardDialogFragment;
import com.daltedex.smartdialer.gamecenter.model.OfflineRewardConfigBean;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;

import rx.subscriptions.CompositeSubscription;

/**
 * Decides which global dialog (for example a reward that is due) the main screen shows next,
 * and tells the listener when it closes. The one due here is the offline reward: the main screen's
 * stop stamps the time, and the next check, a minute or more later, offers the reward for the
 * minutes away (logged in, no other dialog up, and at most the day's limit of offers); minutes on
 * the main screen itself don't count.
 */
public class GlobalDialogTriggerDelegate {

    /**
     * Preference key for the last stop time in milliseconds; 0 means no stop is waiting to be
     * counted.
     */
    static final String KEY_STOPPED_AT = "key_global_dialog_last_check";
    static final String TAG_OFFLINE_REWARD = "offline_reward";

    public interface DismissListener {
        void dismiss(String tag);
    }

    private final Activity mActivity;
    private final FragmentManager mFragmentManager;
    private final CompositeSubscription mSubscription;
    private final DismissListener mDismissListener;

    public GlobalDialogTriggerDelegate(Activity activity, FragmentManager fragmentManager, CompositeSubscription subscription, DismissListener dismissListener) {
        mActivity = activity;
        mFragmentManager = fragmentManager;
        mSubscription = subscription;
        mDismissListener = dismissListener;
        // Only a LifecycleOwner gets the observer; any other activity never writes the stamp, so
        // triggerDialogRefresh always stops at the last <= 0 check.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_STOP) PrefUtil.setKey(KEY_STOPPED_AT, System.currentTimeMillis());
            });
        }
    }

    /** Shows the dialog that is due, if any; none is due while the screen is going away. */
    public void triggerDialogRefresh() {
        // Checked before the stamp is read, so a closing or saved-state screen keeps its stamp for
        // a later refresh.
        if (mActivity.isFinishing() || mFragmentManager.isStateSaved()) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = PrefUtil.getKeyLong(KEY_STOPPED_AT, 0L);
        // Cleared before the remaining checks, so one stop leads to at most one attempt, and a
        // refresh with no stop in between finds 0 and returns.
        PrefUtil.setKey(KEY_STOPPED_AT, 0L);
        if (last <= 0L || !AccountUtil.isLogged() || DialogManager.getInstance().isDialogShow()) {
            return;
        }
        // Whole minutes away, rounded down: a gap of 150000 ms gives 150000 / 60000 = 2.
        int minutes = (int) ((now - last) / 60000L);
        if (minutes < OfflineRewardDialogFragment.OFFLINE_MINUTES_1) {
            return;
        }
        // Offers are counted per calendar day under a key built from DateAndTimeUtil.getDate(now),
        // so on a new date the count reads 0 again.
        int shown = PrefUtil.getKeyInt("key_offline_dialog_" + DateAndTimeUtil.getDate(now), 0);
        if (shown >= EzalterUtil.getOfflineRewardLimit()) {
            return;
        }
        showOfflineReward(minutes);
    }

    private void showOfflineReward(int minutes) {
        // Claimed before the request so other triggers see a dialog as showing while the config
        // loads; each path here that shows nothing releases it with dismiss().
        DialogManager.getInstance().setDialogShow(true);
        mSubscription.add(NetApiManager.getInstance().offlineRewardConfig(new NetApiManager.ObserverCallBack<BaseResponse<OfflineRewardConfigBean>>() {
            @Override
            public void onNext(BaseResponse<OfflineRewardConfigBean> response) {
                // Checked again because the activity may have finished or saved its state while
                // the request ran, and a FragmentManager refuses to show a dialog after its state
                // is saved.
                if (response.resultCode != 2000 || response.result == null
                        || mActivity.isFinishing() || mFragmentManager.isStateSaved()) {
                    DialogManager.getInstance().dismiss();
                    return;
                }
                OfflineRewardDialogFragment dialog = OfflineRewardDialogFragment.newInstance(minutes, response.result);
                dialog.setOnDialogListener(d -> mDismissListener.dismiss(TAG_OFFLINE_REWARD));
                dialog.show(mFragmentManager, TAG_OFFLINE_REWARD);
            }

            @Override
            public void onError(Throwable e) {
                DialogManager.getInstance().dismiss();
            }
        }));
    }
}
