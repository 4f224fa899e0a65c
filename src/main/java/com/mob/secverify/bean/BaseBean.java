/*
 * An empty base that makes each bean Serializable and tags it with EverythingKeeper.
 */
package com.mob.secverify.bean;

import com.mob.tools.proguard.EverythingKeeper;

import java.io.Serializable;

public class BaseBean implements EverythingKeeper, Serializable {
}
