/*
 * A single string constant, inlined at compile time wherever it is used.
 */
package com.daltedex.smartdialer.pref;

public class Constants {

    /** The app's package, which is also the name of its main process. */
    public static final String PACKAGE_NAME = "com.tool.matrix_talentedme";
}
