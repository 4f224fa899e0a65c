/*
 * Type strings for the red packet bubble, exposed to Java through the class name GameBubbleInfoKt.
 */
@file:JvmName("GameBubbleInfoKt")

package com.daltedex.module_pixelpaint.bean

const val BUBBLE_TYPE_COINS = "coins" //金币红包

const val BUBBLE_TYPE_COUPON = "coupon"
