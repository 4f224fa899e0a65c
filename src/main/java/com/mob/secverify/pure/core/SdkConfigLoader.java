/*
 * Turns a server config map into SDK state and picks a carrier operator implementation.
 * applyConfig persists the map, copies clientConfig values into the SdkConfig singleton and copies
 * cache settings into CacheOAuthManager. initOperator reads the SIM's operator type and the flags
 * applyConfig stored (fail count, initialized), plus the enabled flag. It then builds the matching
 * IOperator from the per-carrier login map. It reports through a two-slot array holding the
 * exception and the operator, not by throwing.
 */
package com.mob.secverify.pure.core;

import com.mob.commons.ForbThrowable;
import com.mob.secverify.async.SdkLogger;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.config.SdkConfig;
import com.mob.secverify.pure.config.SimConfig;
import com.mob.secverify.pure.core.ope.IOperator;
import com.mob.secverify.util.SecStorage;
import com.mob.secverify.util.SimStatusReader;

import java.util.ArrayList;
import java.util.HashMap;

public class SdkConfigLoader {

  public static void applyConfig(HashMap config) {
    // The raw map is persisted first, so it is stored even if a cast in the later apply steps
    // throws.
    SecStorage.saveConfig(config);
    applyClientConfig(config);
    // Runs last, so its setInitialized(useWocucc) overrides any earlier value; initOperator later
    // reads that flag to choose between woCuccLogin and cuccLogin.
    applyCacheConfig(config);
  }

  public static Object[] initOperator(HashMap config) {
    // Slot 0 holds the exception and slot 1 the operator; either may be null. When the SDK is not
    // enabled and the SIM is neither CMCC nor CUCC, both stay null.
    Object[] obj = new Object[2];
    VerifyException exception = null;
    IOperator mOperator = null;

    int sim = SimStatusReader.getOperatorType();
    String operator = "CMCC";
    // Types other than 1 to 3 keep the default "CMCC" name, and the name is recorded even when
    // every later step fails.
    switch (sim) {
      case 1:
        operator = "CMCC";
        break;
      case 2:
        operator = "CUCC";
        break;
      case 3:
        operator = "CTCC";
        break;
    }
    //set operator
    SdkConfig.getInstance().setOperator(operator);
    // A nonzero fail count, set from clientConfig "isClose", blocks everything else: no operator,
    // only a ForbThrowable-based exception.
    if (SdkConfig.getInstance().getFailCount() != 0) {
      exception = new VerifyException(new ForbThrowable());
    } else if (config != null) {
      HashMap t = null;
      // status entries are stored in reverse order of the operator type; 1 means the operator is closed
      int[] status = SimConfig.getOperatorStatus();
      // Starts true, so a SIM type outside 1 to 3 counts as closed; for example, sim 2 reads
      // status[1] and is open only if that entry is not 1.
      boolean isClosed = true;
      if (sim == 1) {
        isClosed = status[2] == 1;
      } else if (sim == 2) {
        isClosed = status[1] == 1;
      } else if (sim == 3) {
        isClosed = status[0] == 1;
      }
      // In this branch CMCC and CUCC are tested separately, not as else-if, and CTCC is not
      // handled.
      if (!SdkConfig.getInstance().isEnabled()) {
        if (SimStatusReader.isCmcc()) {
          //mobile operator
          t = (HashMap) config.get("cmccLogin");
          if (t == null) {
            Throwable thr = new Throwable("Can not get cm operator config, problem encountered during sdk initializing");
            exception = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, thr);
          } else {
            applyAppId(t);
            mOperator = new com.mob.secverify.pure.core.ope.cm.CmccOperator(t);
          }
        }
        if (SimStatusReader.isCucc()) {
          boolean isWoCucc = false;
          if (SdkConfig.getInstance().isInitialized()) {
            //unicom operator
            t = (HashMap) config.get("woCuccLogin");
            // A missing "woCuccLogin" falls back to "cuccLogin", as a missing client id or secret
            // does.
            if (t == null || t.get("clientId") == null || t.get("clientSecret") == null) {
              t = (HashMap) config.get("cuccLogin");
            } else {
              isWoCucc = true;
            }
          } else {
            t = (HashMap) config.get("cuccLogin");
          }
          // Records which Unicom variant was chosen, so a fallback to cuccLogin clears the flag
          // for later calls.
          SdkConfig.getInstance().setInitialized(isWoCucc);
          if (t == null) {
            Throwable thr = new Throwable("Can not get cu operator config, problem encountered during sdk initializing");
            exception = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, thr);
          } else {
            // The token is set before construction, so it stays set even if the operator
            // constructor throws.
            applyAppId(t);
            try {
              if (isWoCucc) {
                mOperator = new com.mob.secverify.pure.core.ope.wo.WoCuccOperator(t);
              } else {
                mOperator = new com.mob.secverify.pure.core.ope.cucc.CuccOperator(t);
              }
            } catch (Throwable e) {
              // A constructor failure is reported as C_INIT_CARRIER_ERROR while the app id already
              // applied is kept.
              exception = new VerifyException(VerifyErr.C_INIT_CARRIER_ERROR, e);
            }
          }
        }
        // Forcing closed skips the second selection block and the unsupported-operator error
        // below, so this path only yields what was built above.
        isClosed = true;
      }
      // In the enabled path carriers are tried as one else-if chain; CTCC is also supported, and
      // any other SIM gives C_UNSUPPORTED_OPERATOR.
      if (!isClosed) {
        try {
          if (SimStatusReader.isCmcc()) {
            //mobile operator
            t = (HashMap) config.get("cmccLogin");
            if (t == null) {
              Throwable thr = new Throwable("Can not get cm operator config, problem encountered during sdk initializing");
              exception = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, thr);
            } else {
              applyAppId(t);
              mOperator = new com.mob.secverify.pure.core.ope.cm.CmccOperator(t);
            }
          } else if (SimStatusReader.isCucc()) {
            boolean isWoCucc = false;
            if (SdkConfig.getInstance().isInitialized()) {
              //unicom operator
              t = (HashMap) config.get("woCuccLogin");
              if (t.get("clientId") == null || t.get("clientSecret") == null) {
                t = (HashMap) config.get("cuccLogin");
              } else {
                isWoCucc = true;
              }
            } else {
              t = (HashMap) config.get("cuccLogin");
            }
            SdkConfig.getInstance().setInitialized(isWoCucc);
            if (t == null) {
              Throwable thr = new Throwable("Can not get cu operator config, problem encountered during sdk initializing");
              exception = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, thr);
            } else {
              applyAppId(t);
              try {
                if (isWoCucc) {
                  mOperator = new com.mob.secverify.pure.core.ope.wo.WoCuccOperator(t);
                } else {
                  mOperator = new com.mob.secverify.pure.core.ope.cucc.CuccOperator(t);
                }
              } catch (Throwable e) {
                exception = new VerifyException(VerifyErr.C_INIT_CARRIER_ERROR, e);
              }
            }
          } else if (SimStatusReader.isCtcc()) {
            t = (HashMap) config.get("ctccLogin");
            if (t == null) {
              Throwable thr = new Throwable("Can not get ct operator config, problem encountered during sdk initializing");
              exception = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, thr);
            } else {
              applyAppId(t);
              mOperator = new com.mob.secverify.pure.core.ope.ctcc.CtccOperator(t);
            }
          } else {
            exception = new VerifyException(VerifyErr.C_UNSUPPORTED_OPERATOR);
          }
        } catch (Throwable throwable) {
          exception = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR, throwable);
        }
      } else if (SdkConfig.getInstance().isEnabled()) {
        // Enabled but the SIM's operator is marked closed, or its type is unknown.
        exception = new VerifyException(VerifyErr.C_UNSUPPORTED_OPERATOR);
      }
    } else {
      // A null config gives C_RESPONSE_DATA_ABNORMAL; the operator name has already been set by
      // then.
      exception = new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL);
    }

    obj[0] = exception;
    obj[1] = mOperator;
    return obj;
  }

  /**
   * 读取APPID
   */
  private static void applyAppId(HashMap login) {
    // A null login map leaves the current token unchanged.
    if (login == null) return;
    try {
      // A missing clientId sets a null token; a non-String value throws ClassCastException, which
      // is logged, and the token is left as it was.
      String token = (String) login.get("clientId");
      SdkConfig.getInstance().setToken(token);
    } catch (Throwable t) {
      SdkLogger.getLogger().d("[SecPure] ==>%s", "appId is null,please check server config");
    }
  }

  /**
   * 缓存配置信息
   */
  private static void applyCacheConfig(HashMap config) {
    if (config != null) {
      Integer cacheType = (Integer) config.get("cacheType");
      // -1 stands for an absent cacheType.
      int cacheInt = -1;
      if (cacheType != null) {
        cacheInt = cacheType;
      }
      CacheOAuthManager.getInstance().setCacheType(cacheInt);
      String cacheUrl = (String) config.get("cacheUrl");
      // Passed through unchanged, even when the key is missing and the value is null.
      CacheOAuthManager.getInstance().setCacheUrl(cacheUrl);
      boolean useWocucc = false;
      Boolean useWocuccBool = (Boolean) config.get("useWocucc");
      if (useWocuccBool != null) {
        useWocucc = useWocuccBool;
      }
      // An absent or null useWocucc clears the flag rather than keeping the previous value.
      SdkConfig.getInstance().setInitialized(useWocucc);
    }
  }

  /**
   * 客户端配置
   */
  @SuppressWarnings("unchecked")
  private static void applyClientConfig(HashMap config) {
    if (config == null) return;
    HashMap param = (HashMap) config.get("clientConfig");
    // A missing or empty clientConfig leaves every earlier SdkConfig value in place, including the
    // fail count that initOperator checks.
    if (param == null || param.isEmpty()) return;
    Integer cmccClose = (Integer) param.get("cmccClose");
    // Absent integers default to 0. A value of another type throws ClassCastException here, which
    // is not caught and skips all remaining settings.
    if (cmccClose == null) cmccClose = 0;
    SdkConfig.getInstance().setSentCount(cmccClose);

    Integer cuccClose = (Integer) param.get("cuccClose");
    if (cuccClose == null) cuccClose = 0;
    SdkConfig.getInstance().setErrorCount(cuccClose);

    Integer ctccClose = (Integer) param.get("ctccClose");
    if (ctccClose == null) ctccClose = 0;
    SdkConfig.getInstance().setReceivedCount(ctccClose);

    Integer isClose = (Integer) param.get("isClose");
    if (isClose == null) isClose = 0;
    // This value is what initOperator reads through getFailCount; any nonzero value stops operator
    // initialization.
    SdkConfig.getInstance().setFailCount(isClose);

    Integer oppoNet = (Integer) param.get("oppoNet");
    if (oppoNet == null) oppoNet = 0;
    SdkConfig.getInstance().setRetryTimes(oppoNet);

    ArrayList notUpload = (ArrayList) param.get("notUpload");
    // Stored as given, so it may be null when the key is absent.
    SdkConfig.getInstance().setHostList(notUpload);

    Integer openTimeOut = (Integer) param.get("openTimeOut");
    // Each of the three timeouts falls back to 4000 when absent.
    if (openTimeOut == null) openTimeOut = 4000;
    SdkConfig.getInstance().setPingCount(openTimeOut);

    Integer preTimeOut = (Integer) param.get("preTimeOut");
    if (preTimeOut == null) preTimeOut = 4000;
    SdkConfig.getInstance().setConnectTimeout(preTimeOut);

    Integer verifyTimeOut = (Integer) param.get("verifyTimeOut");
    if (verifyTimeOut == null) verifyTimeOut = 4000;
    SdkConfig.getInstance().setReadTimeout(verifyTimeOut);

    Integer allowNoUI = (Integer) param.get("allowNoUI");
    if (allowNoUI == null) allowNoUI = 0;
    SdkConfig.getInstance().setRetryInterval(allowNoUI);

    // The same allowNoUI value is kept both in SdkConfig and in SecStorage.
    SecStorage.saveAllowNoUi(allowNoUI);
  }
}
