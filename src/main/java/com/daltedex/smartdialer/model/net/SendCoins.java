package com.daltedex.smartdialer.model.net;

/** The send_coins answer as the home screen's dialogs read it: the pixelpaint module's bean. */
public class SendCoins extends com.daltedex.module_pixelpaint.benefit.model.SendCoins {
}
