/*
 * A Serializable holder that the confirm dialog reads to label and route a withdrawal.
 */
package com.daltedex.smartdialer.nc.data;

import java.io.Serializable;

/** The account a withdrawal is paid to: its kind ("wechat" or "alipay") and the name it shows. */
public class WithdrawAccountInfo implements Serializable {

    public String accountType;
    public String nickName;
}
