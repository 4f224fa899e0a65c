/*
 * Carries a result map and a VerifyException together as plain mutable fields; nothing enforces
 * that only one of them is set.
 */
package com.mob.secverify.pure.core;

import com.mob.secverify.common.exception.VerifyException;

import java.util.HashMap;

public class LoginResult {

  private HashMap data;
  private VerifyException error;

  public HashMap getData() {
    return data;
  }

  public void setData(HashMap data) {
    this.data = data;
  }

  public VerifyException getError() {
    return error;
  }

  public void setError(VerifyException error) {
    this.error = error;
  }
}
