/*
 * Returns the module number 128 boxed as an Object; callers cast it.
 */
package com.tool.supertalent.base;

/**
 * The quiz module's number for its stat and ad codes (StatCodeHelper: codes 128000 to 128999).
 */
public class SuperTalentBase {

    public static Object getModule() {
        return 128;
    }
}
