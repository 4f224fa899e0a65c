package com.daltedex.smartdialer.gamecenter.model;

/** Posted on RxBus when the benefit tab should refresh once it is shown again. */
public class BenefitTabNeedRefreshEvent {
}
