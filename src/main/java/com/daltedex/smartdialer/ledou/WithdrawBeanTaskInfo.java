package com.daltedex.smartdialer.ledou;

import java.io.Serializable;

/** A bean task the withdraw page hands to its delegate. */
public class WithdrawBeanTaskInfo implements Serializable {
}
