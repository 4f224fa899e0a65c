/*
 * Binds BaseOperator to carrier "CMCC", whose replies report their result under resultCode.
 */
package com.mob.secverify.pure.core.ope.cm;

import com.mob.secverify.pure.core.ope.BaseOperator;

import java.util.HashMap;

/**
 * 中国移动
 */
public class CmccOperator extends BaseOperator {
    public CmccOperator(HashMap config) {
        super(config, "CMCC", "resultCode");
    }
}
