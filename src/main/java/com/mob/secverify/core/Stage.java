/*
 * Three verification phases, each paired with a numeric code and a lowercase label.
 */
package com.mob.secverify.core;

public enum Stage {

    INIT(0, "init"),

    PRELOGIN(1, "prelogin"),

    LOGIN(2, "login");

    private int code;

    private String label;

    Stage(int code, String label) {
        this.code = code;
        this.label = label;
    }


}
