package com.game.idiomhero.crosswords.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around closure for the lucky coin click; state order must match
 * LuckyCoinClickListener.onClick.
 */
public class LuckyCoinClickClosure extends AroundClosure {
    public LuckyCoinClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LuckyCoinClickListener.recordLuckyClick((LuckyCoinClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
