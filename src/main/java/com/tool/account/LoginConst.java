/*
 * Groups two annotations that are kept only in source and never reach class files.
 */
package com.tool.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LoginConst {

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginTitleType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginResultCode {
    }
}
