package com.daltedex.module_pixelpaint.bean;

/** RxBus event: the bottom direct-ad slot of a game page loads its ad again. */
public class GameBottomZhuitouAdRefreshEvent {
}
