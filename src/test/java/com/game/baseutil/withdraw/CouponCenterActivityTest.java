package com.game.baseutil.withdraw;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.pref.UserPref;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CouponCenterActivityTest {

    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        UserPref.setKey("account_auth_token", "token-1");
        // ClickUtils keeps the last tap's (fake) clock across tests; a tap here is a first tap
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheBalanceAndItsTasksAndOpensTheWithdrawPage() throws Exception {
        server.state().coins = 123400; // 12.34元
        CouponCenterActivity activity = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.tv_my_balance) != null
                && ((TextView) activity.findViewById(R.id.tv_my_balance)).length() > 0);
        assertEquals("我的余额：12.34元", ((TextView) activity.findViewById(R.id.tv_my_balance)).getText().toString());
        assertEquals("可提现 12.34元", ((TextView) activity.findViewById(R.id.cc_user_cash)).getText().toString());
        waitFor(() -> activity.findViewById(R.id.cc_task_title) != null);
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.cc_task_title).getParent().getParent().getParent()).getChildCount());

        activity.findViewById(R.id.iv_go_withdraw).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
    }
}
