/*
 * The arguments arrive as an untyped array. AccountUtil passes none, or a single error string.
 */
package com.daltedex.dialer.base.framework.thread;

/**
 * A step that runs once what it waited for is there, with whatever that hands on.
 */
public interface OnNext {
    void onNext(Object... objects);
}
