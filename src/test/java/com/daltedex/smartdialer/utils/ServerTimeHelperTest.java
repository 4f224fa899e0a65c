package com.daltedex.smartdialer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeHelperTest {

    @Test
    public void serverSecondsAreReadAsMilliseconds() {
        ServerTimeHelper.setServerTime(1_800_000_000L); // the server's timestamp, in seconds
        assertEquals(1_800_000_000_000L, ServerTimeHelper.getServerTime());
    }

    @Test
    public void millisecondsAreKept() {
        ServerTimeHelper.setServerTime(1_800_000_000_123L);
        assertEquals(1_800_000_000_123L, ServerTimeHelper.getServerTime());
    }
}
