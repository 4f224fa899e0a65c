/*
 * Checks, under Robolectric, how BenefitUserInfoFloatView turns a BenefitCenterUserInfoBean into
 * its cash, coupon and bean counters, and which action code a counter tap hands to the listener.
 */
package com.daltedex.smartdialer.gamecenter.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.game.baseutil.withdraw.model.BenefitCenterUserInfoBean;
import com.tool.matrix_talentedme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The floating counters show cash in yuan from the server's coins (10000 a yuan), and beans only once unlocked. */
@RunWith(RobolectricTestRunner.class)
public class BenefitUserInfoFloatViewTest {

    @Test
    public void countersAreFormatted() {
        BenefitUserInfoFloatView view = new BenefitUserInfoFloatView(RuntimeEnvironment.getApplication());
        // A one-element array, because the lambda may only write through an effectively final
        // local; it holds the last action code received.
        int[] actions = new int[1];
        view.setOnActionListener(a -> actions[0] = a);
        BenefitCenterUserInfoBean info = new BenefitCenterUserInfoBean();
        // 188000 coins divided by 10000 gives 18.8, shown with the 元 suffix.
        info.coins = 188000;
        info.withdrawCouponNum = 3;
        info.beanNum = 12000;
        view.bind(info);
        assertEquals("18.8元", ((TextView) view.findViewById(R.id.tvFloatCash)).getText().toString());
        assertEquals("3张", ((TextView) view.findViewById(R.id.tvFloatCoupon)).getText().toString());
        // isUnlockBean is still false here, so the bean counter stays hidden even though beanNum
        // is set.
        assertEquals(View.GONE, view.findViewById(R.id.tvFloatBean).getVisibility());
        info.isUnlockBean = true;
        view.bind(info);
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvFloatBean).getVisibility());
        // The click goes through the listener set above, which stores the action code 2.
        view.findViewById(R.id.tvFloatCoupon).performClick();
        assertEquals(2, actions[0]);
    }
}
