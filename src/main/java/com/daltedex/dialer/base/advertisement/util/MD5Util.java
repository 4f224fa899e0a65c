package com.daltedex.dialer.base.advertisement.util;

/**
 * The ad library's name for com.daltedex.dialer.base.baseutil.MD5Util.
 */
public class MD5Util extends com.daltedex.dialer.base.baseutil.MD5Util {
}
