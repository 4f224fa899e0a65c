package com.daltedex.smartdialer.login;

/**
 * Posted on RxBus once the user has logged in.
 */
public class UserLogined {
}
