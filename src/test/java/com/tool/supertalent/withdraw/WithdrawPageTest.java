/*
 * One end-to-end Robolectric test of a withdrawal. From the home's second tab, the 0.3元 tier opens
 * WithdrawActivity, and the Alipay form is filled and saved. The form's result is then handed back
 * to the page by hand, and the confirmed request takes 3000 coins from the server's state.
 * WithdrawHistoryActivity then lists the request. The test reuses withText and dialogText from
 * TaskActivityTest and reads server records through GameServer and SuperWithdrawPaths.
 */
package com.tool.supertalent.withdraw;

import static com.tool.supertalent.task.TaskActivityTest.dialogText;
import static com.tool.matrix_talentedme.Waits.waitFor;
import static com.tool.supertalent.task.TaskActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.pref.UserPref;
import com.tool.matrix_talentedme.server.GameServer;
import com.tool.matrix_talentedme.server.SuperWithdrawPaths;
import com.tool.supertalent.R;
import com.tool.supertalent.home.view.SuperTalentActivity;
import com.tool.supertalent.withdraw.view.WithdrawActivity;
import com.tool.supertalent.withdraw.view.WithdrawEditAlipayActivity;
import com.tool.supertalent.withdraw.view.WithdrawHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class WithdrawPageTest {

    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        UserPref.setKey("account_auth_token", "token-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTierBindsAlipayThenTheRequestIsSentAndListed() throws Exception {
        SuperTalentActivity home = Robolectric.buildActivity(SuperTalentActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.bottomNavigation) != null);
        ((ViewGroup) home.findViewById(R.id.bottomNavigation)).getChildAt(1).performClick();
        waitFor(() -> withText(home.getWindow().getDecorView(), "0.3元") != null);
        // The tier row is the parent of its amount label, and its action button is looked up
        // inside that row.
        View tier = (View) withText(home.getWindow().getDecorView(), "0.3元").getParent();
        tier.findViewById(R.id.img_item_action).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), open.getComponent().getClassName());

        WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class, open).setup().get();
        assertEquals("0.3元提现", text(page, R.id.tv_amount));
        // Waits until the server has recorded the withdraw-info request, so the page's own load
        // has started before the Alipay form is opened.
        waitFor(() -> server.state().requests.contains("/yellowpage_v3/matrix_general/super_talented/get_withdraw_info"));
        page.findViewById(R.id.layout_alipay).performClick();
        // The layout is clicked first, then the right-hand info view, which starts the edit form
        // read below.
        page.findViewById(R.id.tv_aliPay_info_right).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        WithdrawEditAlipayActivity form = Robolectric.buildActivity(WithdrawEditAlipayActivity.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.edit_account)).setText("user@example.com");
        ((EditText) form.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) form.findViewById(R.id.edit_id_number)).setText("11010519491231002X");
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13800138000");
        form.findViewById(R.id.edit_save).performClick();
        // Saving sends the account to the server and finishes the form. After that the server
        // holds the name under alipay and user_name.
        waitFor(form::isFinishing);
        assertEquals("张三", SuperWithdrawPaths.of(server).accounts.get("alipay").get("user_name").getAsString());

        // Robolectric does not deliver a finished activity's result on its own, so the form's
        // result intent is passed to the page together with the request intent.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitFor(() -> "user@example.com".equals(text(page, R.id.tv_aliPay_info_left)));
        int coins = server.state().coins;
        page.findViewById(R.id.btn_withdraw).performClick();
        // The confirm dialog is already up after the click, so it is read without waiting.
        assertEquals("支付宝：user@example.com", dialogText(R.id.confirm_account));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        waitFor(page::isFinishing);
        assertEquals(coins - 3000, server.state().coins); // 30 fen in coins
        // A successful request also starts another page, which is checked only for its presence.
        assertNotNull(shadowOf(page).getNextStartedActivity());

        // Built fresh, so the history list comes from the server, which now holds the one request.
        WithdrawHistoryActivity history = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) history.findViewById(R.id.list)).getChildCount() == 1);
        View row = ((RecyclerView) history.findViewById(R.id.list)).getChildAt(0);
        // The 3000 coins appear as +0.30元, with two decimals.
        assertEquals("+0.30元", ((TextView) row.findViewById(R.id.cash)).getText().toString());
        assertEquals("提现中", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }
}
