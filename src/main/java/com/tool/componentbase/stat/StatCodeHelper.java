/*
 * Multiplies an Integer module by 1000, so 7 gives 7000. Any other object, or null, gives 0, and
 * values above 2147483 overflow int.
 */
package com.tool.componentbase.stat;

/**
 * Gives each module its block of stat and ad codes: a module number n owns the codes from n * 1000.
 */
public class StatCodeHelper {

    public static int getBaseCode(Object module) {
        if (module instanceof Integer) {
            return (Integer) module * 1000;
        }
        return 0;
    }
}
