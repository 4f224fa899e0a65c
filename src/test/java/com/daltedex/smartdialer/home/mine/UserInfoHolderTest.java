package com.daltedex.smartdialer.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoHolderTest {

    @Test
    public void defaultsUntilWrittenThenTheStoredValues() {
        assertEquals("乐斗玩家", UserInfoHolder.nickName());
        assertEquals(0, UserInfoHolder.coins());

        UserInfoHolder.refreshCoins(350);
        UserInfoHolder.refreshUnlockBean(true);

        assertEquals(350, UserInfoHolder.coins());
        assertTrue(UserInfoHolder.isUnlockBean());
    }
}
