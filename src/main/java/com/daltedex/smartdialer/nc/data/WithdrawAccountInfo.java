package com.daltedex.smartdialer.nc.data;

import java.io.Serializable;

/** TEMP (the withdraw part's): the user's withdraw account. */
public class WithdrawAccountInfo implements Serializable {
}
