package com.daltedex.module_pixelpaint.bean;

/** Posted on RxBus when a chase (zhuitou) reward changed the user's assets. */
public class ZhuitouRefreshEvent {
}
