// Stand-in for MobTools' ReflectHelper (outside code): calls methods by name through reflection.
package com.mob.tools.utils;

import java.lang.reflect.Method;

public class ReflectHelper {

    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class<?>[] types) throws Throwable {
        Method m = Class.forName(className).getDeclaredMethod(methodName, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    public static Object invokeInstanceMethod(Object receiver, String methodName) throws Throwable {
        return invokeInstanceMethod(receiver, methodName, new Object[0], new Class<?>[0]);
    }

    public static Object invokeInstanceMethod(Object receiver, String methodName, Object[] args, Class<?>[] types) throws Throwable {
        Class<?> c = receiver.getClass();
        while (c != null) {
            try {
                Method m = c.getDeclaredMethod(methodName, types);
                m.setAccessible(true);
                return m.invoke(receiver, args);
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}
