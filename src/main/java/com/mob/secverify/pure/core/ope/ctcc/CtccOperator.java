/*
 * Binds BaseOperator to carrier "CTCC", whose replies report their result under result.
 */
package com.mob.secverify.pure.core.ope.ctcc;

import com.mob.secverify.pure.core.ope.BaseOperator;

import java.util.HashMap;

/**
 * 中国电信
 */
public class CtccOperator extends BaseOperator {
    public CtccOperator(HashMap config) {
        super(config, "CTCC", "result");
    }
}
