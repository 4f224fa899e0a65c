/*
 * Builds a deferred task that looks up the addresses of a fixed list of host names, one after
 * another, and does nothing until a caller runs the returned FutureTask. A lookup failure is
 * logged and skipped, so one unresolvable name does not stop the rest.
 */
package com.mob.secverify.pure.core;

import com.mob.secverify.async.SdkLogger;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class DnsPrefetcher {
  private static final String[] hostNames = {
      "log1.cmpassport.com",
      "wap.cmpassport.com",
      "cmpassport.com",
      "config.cmpassport.com",
      "onekey.cmpassport.com",
      "auth.wosms.cn",
      "daily.m.zzx9.cn",
      "open.e.189.cn",
      "id6.me"
  };

  private static void resolveHost(String hostname) {
    try {
      InetAddress[] address = InetAddress.getAllByName(hostname);
      if (address != null) {
        for (InetAddress inetAddress : address) {
          if (inetAddress != null) {
            // The returned string is discarded; only the lookup done by getAllByName matters here.
            inetAddress.getHostAddress();
          }
        }
      }
    } catch (Throwable e) {
      SdkLogger.getLogger().d("[SecPure] ==>%s", "getDomainName failed: " + e.getMessage());
    }
  }

  public static FutureTask<Void> prefetchDns() {
    try {
      Callable<Void> callable = new Callable<Void>() {
        @Override
        public Void call() throws Exception {
          for (String domain : hostNames) {
            resolveHost(domain);
          }
          return null;
        }
      };
      return new FutureTask<Void>(callable);
    } catch (Throwable e) {
      SdkLogger.getLogger().d("[SecPure] ==>%s", "preFetchDns failed: " + e.getMessage());
      // Callers get null instead of a task when creating it fails, so they must check for it
      // before running it.
      return null;
    }
  }
}
