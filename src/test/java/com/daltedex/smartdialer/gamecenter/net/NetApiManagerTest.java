package com.daltedex.smartdialer.gamecenter.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.smartdialer.hundredyuan.bean.HundredYuanIsShowInfo;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.tool.matrix_talentedme.server.GameServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetApiManagerTest {

    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private BaseResponse<HundredYuanIsShowInfo> fetchIsShow() throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        NetApiManager.getInstance().getHundredYuanIsShowInfo(new NetApiManager.ObserverCallBack<BaseResponse<HundredYuanIsShowInfo>>() {
            @Override
            public void onNext(BaseResponse<HundredYuanIsShowInfo> response) {
                answer.set(response);
            }

            @Override
            public void onError(Throwable e) {
                answer.set(e);
            }
        });
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle(); // the answer is observed on the main thread
        }
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof BaseResponse);
        @SuppressWarnings("unchecked")
        BaseResponse<HundredYuanIsShowInfo> response = (BaseResponse<HundredYuanIsShowInfo>) answer.get();
        return response;
    }

    @Test
    public void answerComesFromTheServerAndFollowsItsState() throws Exception {
        server.state().serverTimeSeconds = 1_800_000_000L;
        BaseResponse<HundredYuanIsShowInfo> first = fetchIsShow();
        assertEquals(2000, first.resultCode);
        assertTrue(first.result.isShow());
        assertEquals("1800000000", first.timestamp);

        server.state().hundredYuanShow = false;
        assertFalse(fetchIsShow().result.isShow());
        assertTrue(server.state().requests.contains("/yellowpage_v3/matrix_general/crazy_vegas/hundred_yuan/is_show"));
    }
}
