package com.game.baseutil.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.nc.data.WithdrawInfo;
import com.game.baseutil.withdraw.view.AlipayDialogFragment;
import com.tool.matrix_talentedme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawRulesTest {

    @Test
    public void hasInvalidCharRejectsCharsXmlCannotHold() {
        assertFalse(WithdrawHelper.hasInvalidChar(""));
        assertFalse(WithdrawHelper.hasInvalidChar("张三 abc\t\n"));
        assertTrue(WithdrawHelper.hasInvalidChar("a\u0001b"));
        assertTrue(WithdrawHelper.hasInvalidChar("\uFFFE"));
    }

    private static int middleButtonTwo(int payType, String whichBtn) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlipayDialogFragment dialog = AlipayDialogFragment.newInstance(
                WithdrawInfo.generateFromWithdraw(payType, 100, whichBtn, "name", 0, null), null);
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "d").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView().findViewById(R.id.middle_btn_two).getVisibility();
    }

    @Test
    public void middleButtonTwoShowsOnlyForAWeixinLeftClickBeforeAnyYunZhangHaoWithdrawal() {
        PrefUtil.setKey("key_yun_zhang_hao_withdrew", false);
        assertEquals(View.VISIBLE, middleButtonTwo(1, "left"));
        assertEquals(View.INVISIBLE, middleButtonTwo(1, "right"));
        assertEquals(View.INVISIBLE, middleButtonTwo(2, "left"));
        PrefUtil.setKey("key_yun_zhang_hao_withdrew", true);
        assertEquals(View.INVISIBLE, middleButtonTwo(1, "left"));
    }
}
