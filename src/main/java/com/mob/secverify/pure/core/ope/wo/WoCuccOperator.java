/*
 * Uses the same carrier name and code key as CuccOperator; only the config map passed in differs.
 */
package com.mob.secverify.pure.core.ope.wo;

import com.mob.secverify.pure.core.ope.BaseOperator;

import java.util.HashMap;

/**
 * 中国联通（沃）：联通的另一套应用配置（woCuccLogin）
 */
public class WoCuccOperator extends BaseOperator {
    public WoCuccOperator(HashMap config) {
        super(config, "CUCC", "code");
    }
}
