/*
 * Plain holder for one field: the invited app's package name.
 */
package com.daltedex.smartdialer.gamecenter.model;

/**
 * The brand app the "laxin" operation invites users to install, from the experiment config.
 */
public class EzLaxinConfig {

    public String pkgName;
}
