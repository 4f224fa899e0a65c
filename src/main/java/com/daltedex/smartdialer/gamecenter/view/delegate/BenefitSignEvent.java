package com.daltedex.smartdialer.gamecenter.view.delegate;

/** Posted on RxBus after a sign-in. */
public class BenefitSignEvent {
}
