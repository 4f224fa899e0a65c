package com.game.baseutil.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.game.baseutil.withdraw.model.TaskItem;
import com.game.baseutil.withdraw.view.WithdrawBigExchangeFragment;
import com.tool.matrix_talentedme.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BigExchangeTaskAdapterTest {

    private static TaskItem task(int day, int cash, int coupons, int status) {
        TaskItem t = new TaskItem();
        t.day = day;
        t.cash = cash;
        t.needCouponCnt = coupons;
        t.status = status;
        return t;
    }

    @Test
    public void rowsShowDayCashCouponsAndTheDoneState() {
        ArrayList<TaskItem> tasks = new ArrayList<>();
        tasks.add(task(1, 5000, 0, 3)); // 50元 in fen
        tasks.add(task(2, 10000, 8, 0));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WithdrawBigExchangeFragment.newInstance(tasks)).commitNow();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        shadowOf(Looper.getMainLooper()).idle();

        View done = list.getChildAt(0);
        assertEquals("第1天", ((TextView) done.findViewById(R.id.tvIndex)).getText().toString());
        assertEquals("50", ((TextView) done.findViewById(R.id.cash_tv)).getText().toString());
        assertEquals(View.VISIBLE, done.findViewById(R.id.withdraw_done_tv).getVisibility());
        View next = list.getChildAt(1);
        assertEquals("x8", ((TextView) next.findViewById(R.id.coupon_tv)).getText().toString());
        assertEquals(View.GONE, next.findViewById(R.id.withdraw_done_tv).getVisibility());
    }
}
