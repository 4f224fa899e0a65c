package com.game.baseutil.withdraw.model;

/** Posted on RxBus to hide the withdraw guide banner. */
public class WithdrawGuideHideEvent {
}
