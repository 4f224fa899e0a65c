package com.daltedex.smartdialer.ledou;

import java.io.Serializable;

/** The bean withdraw part of the withdraw status ("bean_withdraw_list"). */
public class WithdrawBeanInfo implements Serializable {
}
