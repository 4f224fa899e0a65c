/*
 * @file:JvmName lets Java call this as AvatarExt.loadAvatarCorner(imageView, url, radius).
 */
@file:JvmName("AvatarExt")

package com.daltedex.smartdialer.common.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tool.matrix_talentedme.R

/** Loads an avatar with [radius] px rounded corners (0: square), the default head when it is missing or fails. */
fun ImageView.loadAvatarCorner(url: String?, radius: Int) {
    val request = Glide.with(this).load(url).placeholder(R.drawable.icon_default_head).error(R.drawable.icon_default_head)
    // CenterCrop and RoundedCorners go into one transform call, because a later transform call
    // replaces the earlier one. A radius of 0 or less only crops.
    if (radius > 0) request.transform(CenterCrop(), RoundedCorners(radius)).into(this) else request.centerCrop().into(this)
}
