package com.tool.supertalent.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/** Picture loading and cash text of the quiz pages. */
object ImageLoader2 {

    @JvmStatic
    fun load(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }

    /** Cash in fen as yuan text, e.g. 80 -> "0.80". */
    @JvmStatic
    fun formatCash(cash: Int): String = String.format("%.2f", cash / 100.0)

    @JvmStatic
    fun addSubscription(subscriptions: CompositeSubscription, subscription: Subscription?) {
        if (subscription != null) subscriptions.add(subscription)
    }
}
