/*
 * Turns ConfigManager's asynchronous config fetch into a blocking call that can run as a Callable.
 * fetchBlocking starts the fetch with a callback that fills a LoginResult and counts down a
 * one-shot latch, then waits on that latch before returning the result. On success the map is also
 * stored in ConfigManager and SecStorage and initSuccess is set. On failure only the error is kept
 * and the data is cleared.
 */
package com.mob.secverify.pure.core;

import com.mob.secverify.async.VerifyStage;
import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.util.SecStorage;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class BlockingFetchTask implements Callable {

    private CountDownLatch latch;
    private VerifyStage operatorType;

    @Override
    public Object call() throws Exception {
        return fetchBlocking();
    }

    public BlockingFetchTask(VerifyStage stage) {
        this.operatorType = stage;
        // With a count of one, a single countDown from either callback releases the waiting
        // thread.
        latch = new CountDownLatch(1);
    }


    public LoginResult fetchBlocking() throws Exception {
        final LoginResult result = new LoginResult();
        InternalCallback<HashMap> cb = new InternalCallback<HashMap>() {

            @Override
            public void onSuccess(final HashMap map) {
                ConfigManager.initSuccess = true;
                ConfigManager.getInstance().setConfigMap(map);
                SecStorage.setConfig(map);
                result.setData(map);
                result.setError(null);
                latch.countDown();
            }

            @Override
            public void onFailure(VerifyException e) {
                ConfigManager.initSuccess = false;
                result.setError(e);
                result.setData(null);
                latch.countDown();
            }
        };
        ConfigManager.getInstance().fetchConfig(operatorType,cb);
        // If the callback already ran inside fetchConfig, the count is zero and the wait is
        // skipped.
        if (latch.getCount() == 1)
            latch.await();
        return result;
    }

}
