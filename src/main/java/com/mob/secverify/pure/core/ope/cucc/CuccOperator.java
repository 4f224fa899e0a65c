/*
 * Binds BaseOperator to carrier "CUCC", whose replies report their result under code.
 */
package com.mob.secverify.pure.core.ope.cucc;

import com.mob.secverify.pure.core.ope.BaseOperator;

import java.util.HashMap;

/**
 * 中国联通
 */
public class CuccOperator extends BaseOperator {
    public CuccOperator(HashMap config) {
        super(config, "CUCC", "code");
    }
}
