/*
 * Checks two pieces of hundred-yuan page logic without the page: the reward button controller's
 * text and click routing for each status, and the winner banner's choice of a winner it has not
 * shown yet, which it reads from the user preferences.
 */
package com.daltedex.smartdialer.hundredyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.daltedex.smartdialer.hundredyuan.assist.HundredRewardBtnController;
import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanUserInfo;
import com.daltedex.smartdialer.hundredyuan.view.HundredYuanPacketNotifyView;
import com.daltedex.smartdialer.pref.UserPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HundredYuanRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theRewardButtonsStatesWhileTheEventRuns() {
        // Expected text and click result for statuses 0 to 3; an empty string means the click
        // calls neither callback.
        String[] texts = {"领更多红包", "明日再来", "去提现", "很遗憾，下次再来"};
        String[] clicks = {"reward", "", "withdraw", ""};
        for (int status = 0; status <= 3; status++) {
            TextView tv = new TextView(context);
            // A fresh controller and TextView per status, so no state carries over between
            // statuses.
            HundredRewardBtnController controller = new HundredRewardBtnController(context, new FrameLayout(context), tv, null);
            controller.updateRedRewardBtnStatus(status);
            assertEquals(texts[status], tv.getText().toString());
            StringBuilder clicked = new StringBuilder();
            // Toasts are reset each round so the null check below covers only this status's click.
            ShadowToast.reset();
            controller.rewardBtnClick(status, "test", new HundredRewardBtnController.OnRewardClickListener() {
                @Override
                public void onReward() {
                    clicked.append("reward");
                }

                @Override
                public void toWithdraw() {
                    clicked.append("withdraw");
                }
            });
            assertEquals(clicks[status], clicked.toString());
            // None of the four statuses toasts while the event runs.
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theWinnerBannerDoesNotRepeatAWinnerItHasShown() {
        HundredYuanPacketNotifyView view = new HundredYuanPacketNotifyView(context);
        HundredYuanUserInfo a = new HundredYuanUserInfo(0, "小鱼", "", 1_000_000, null, false);
        HundredYuanUserInfo b = new HundredYuanUserInfo(1, "阿瓜", "", 1_000_000, null, false);
        // Marks 小鱼 as already shown, under the preference key the view reads.
        UserPref.setKey("hundred_yuan_packet_notify_users", "[\"小鱼\"]");
        List<HundredYuanUserInfo> both = new ArrayList<>(Arrays.asList(a, b));
        for (int i = 0; i < 20; i++) {
            // Asked twenty times, so even a pick that varies between calls would be caught
            // returning a.
            assertNotEquals(a, view.getHundredYuanUserInfo(both, 0));
        }
        // When every candidate was already shown, the view gives null rather than repeating one.
        assertNull(view.getHundredYuanUserInfo(new ArrayList<>(Arrays.asList(a)), 0));
    }
}
