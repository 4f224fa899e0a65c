/*
 * Finds a declared method by name and parameter count, walking up the superclasses, makes it
 * accessible and invokes it on a target or, for static calls, on null.
 */
package com.game.gameplugin.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Calls a method found by name and argument count, public or not. */
public class MethodUtils {

    public static Object invokeStaticMethod(Class<?> cls, String name, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return find(cls, name, args.length).invoke(null, args);
    }

    public static Object invokeMethod(Object target, String name, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return find(target.getClass(), name, args.length).invoke(target, args);
    }

    /**
     * Matching ignores parameter types, and getDeclaredMethods has no set order, so with two
     * overloads of equal count either may be chosen; the nearest class is searched first.
     */
    private static Method find(Class<?> cls, String name, int argCount) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == argCount) {
                    // Lets private and protected methods be invoked too.
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }
}
