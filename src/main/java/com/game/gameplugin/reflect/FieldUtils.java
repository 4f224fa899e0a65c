/*
 * Looks up a field by name through a class and its superclasses and reads or writes it on one
 * object; both public methods share the same lookup, which throws if no class in the chain
 * declares the name.
 */
package com.game.gameplugin.reflect;

import java.lang.reflect.Field;

/** Reads and writes a field found by name in the object's class or its superclasses. */
public class FieldUtils {

    /**
     * Goes through find, so the nearest declaring class wins when a subclass shadows a field;
     * without forceAccess a private field is not made accessible and get throws
     * IllegalAccessException.
     */
    public static Object readField(Object target, String name, boolean forceAccess) throws IllegalAccessException {
        Field field = find(target.getClass(), name);
        if (forceAccess) field.setAccessible(true);
        return field.get(target);
    }

    public static void writeField(Object target, String name, Object value) throws IllegalAccessException {
        Field field = find(target.getClass(), name);
        // Always forced accessible, so private fields of any class in the chain can be written.
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Field find(Class<?> cls, String name) {
        // getDeclaredField sees private members but only of one class, hence the walk up to
        // Object.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + cls.getName());
    }
}
