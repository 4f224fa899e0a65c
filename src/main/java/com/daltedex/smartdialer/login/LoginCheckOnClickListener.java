/*
 * Wraps a click in LoginChecker.next, so doClick gets the same view either at once or after the
 * login finishes.
 */
package com.daltedex.smartdialer.login;

import android.view.View;

/**
 * A click handler that runs only for a logged-in user, after the login when needed.
 */
public abstract class LoginCheckOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        LoginChecker.next(v.getContext(), objects -> doClick(v));
    }

    public abstract void doClick(View v);
}
