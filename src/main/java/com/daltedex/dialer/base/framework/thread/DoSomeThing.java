/*
 * The arguments arrive untyped, so implementations cast them; the result is typed.
 */
package com.daltedex.dialer.base.framework.thread;

/**
 * Work that makes a value from its arguments.
 */
public interface DoSomeThing<T> {
    T execute(Object... objects);
}
