@file:JvmName("Dimens")

package com.game.baseutil

import android.content.res.Resources

/** This many dp in pixels. */
val Int.dpF: Float
    get() = this * Resources.getSystem().displayMetrics.density
