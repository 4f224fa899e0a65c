/*
 * Holds process-wide mutable SDK state. This covers the chosen operator, the pre-verify result,
 * token info, network timeouts, traffic counters, a host list and retry settings. A single
 * instance is created lazily by getInstance and shared by every caller, for example
 * ErrorConverter, which reads the operator. Fields are plain and unsynchronized, except for the
 * counter held in an AtomicInteger. Several getters substitute defaults instead of returning raw
 * values: both timeouts become 4000 when unset or non-positive, the host list is created empty on
 * first access, and a negative delay is clamped to 0.
 */
package com.mob.secverify.pure.config;

import com.mob.secverify.bean.TokenInfo;
import com.mob.secverify.pure.entity.PreVerifyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkConfig {
    //是否已初始化
    private boolean initialized = false;
    private static SdkConfig instance;
    /**
     * ErrorConverter compares this value against "CMCC", "CUCC" and "CTCC"; a null or empty value
     * makes it use the SIM operator instead.
     */
    private String operator;
    private PreVerifyResult preVerifyResult;
    private TokenInfo authConfig;
    private int retryInterval;
    private int pingCount;
    private int connectTimeout;
    private int readTimeout;
    private int sentCount;
    private int receivedCount;
    private int errorCount;
    /**
     * Starts true, unlike the other flags and counters, which start at false or zero.
     */
    private boolean enabled = true;
    private int failCount;
    private List<String> hostList;
    private int retryTimes;
    private int maxRetries;
    /**
     * Only plain get and set are exposed, so a read followed by a set is two separate atomic steps
     * rather than one.
     */
    private final AtomicInteger counter = new AtomicInteger(0);
    private String key = "PLACEHOLDER_KEY_";
    private String token;
    private int delay;

    private SdkConfig() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static SdkConfig getInstance() {
        if (null == instance) {
            synchronized (SdkConfig.class) {
                if (null == instance) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public PreVerifyResult getPreVerifyResult() {
        return this.preVerifyResult;
    }

    public void setPreVerifyResult(PreVerifyResult preVerifyResult) {
        this.preVerifyResult = preVerifyResult;
    }

    public void setAuthConfig(TokenInfo authConfig) {
        this.authConfig = authConfig;
    }

    public TokenInfo getAuthConfig() {
        return this.authConfig;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public void setPingCount(int pingCount) {
        this.pingCount = pingCount;
    }

    public int getConnectTimeout() {
        // Zero covers the never-set case. The default is written back into the field, so later
        // reads see 4000 without re-checking.
        if (this.connectTimeout <= 0) {
            this.connectTimeout = 4000;
        }
        return this.connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        // Same rule as the connect timeout: a zero or negative value is replaced by 4000 and
        // stored.
        if (this.readTimeout <= 0) {
            this.readTimeout = 4000;
        }
        return this.readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getSentCount() {
        return this.sentCount;
    }

    public void setSentCount(int sentCount) {
        this.sentCount = sentCount;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    public void setReceivedCount(int receivedCount) {
        this.receivedCount = receivedCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getFailCount() {
        return this.failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public List<String> getHostList() {
        // Creates the list lazily and returns the live list, so additions made by callers persist.
        // After setHostList(null), the next call creates a fresh empty list.
        if (this.hostList == null) {
            this.hostList = new ArrayList<String>();
        }
        return this.hostList;
    }

    public void setHostList(List<String> hostList) {
        // Keeps the caller's list reference as given.
        this.hostList = hostList;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCounter() {
        return counter.get();
    }

    public void setCounter(int counter) {
        this.counter.set(counter);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getDelay() {
        // Only negative values change here. For example, setDelay(-5) followed by getDelay()
        // stores and returns 0, while setDelay(300) returns 300 unchanged.
        if (this.delay <= 0) {
            this.delay = 0;
        }
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
