package com.game.baseutil.withdraw;

import static com.tool.matrix_talentedme.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.UserPref;
import com.game.baseutil.withdraw.model.PropertyInfoResult;
import com.game.baseutil.withdraw.view.CoinHomeFragment;
import com.tool.matrix_talentedme.R;
import com.tool.matrix_talentedme.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoinHomeFragmentTest {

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

    @Test
    public void showsCoinsTheirCashValueAndTheHistory() throws Exception {
        server.state().coins = 60000; // 6元
        NetHandler.createService(WithdrawService.class)
                .withdraw("token-1", WithdrawParam.newWithdraw(10000, "small", 10002, 0)).toBlocking().first();
        PropertyInfoResult info = new PropertyInfoResult();
        info.coin = 1200;
        info.redPackage = 1234;
        info.dailyCoins = 30;
        info.allCoins = 5000;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CoinHomeFragment.newInstance(info)).commitNow();

        assertEquals("1200", ((TextView) activity.findViewById(R.id.coin_amount_tv)).getText().toString());
        assertEquals("≈12.34元", ((TextView) activity.findViewById(R.id.coin_cash_tv)).getText().toString());
        RecyclerView history = activity.findViewById(R.id.recycler);
        waitFor(() -> history.getAdapter().getItemCount() == 1);
    }
}
