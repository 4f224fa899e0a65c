/*
 * Static helpers callable from Java: Glide loads pictures into an ImageView, fen amounts become
 * text, and null subscriptions are skipped when adding to a CompositeSubscription.
 */
package com.tool.supertalent.utils

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tool.supertalent.util.AmountFormatter
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/** Picture loading and cash text of the quiz pages. */
object ImageLoader2 {

    @JvmStatic
    fun load(imageView: ImageView, url: String?) {
        // Glide.with(imageView) binds the request to the lifecycle of the view's host.
        Glide.with(imageView).load(url).into(imageView)
    }

    /** Cash in fen as yuan text, e.g. 80 -> "0.80". */
    @JvmStatic
    fun formatCash(cash: Int): String = String.format("%.2f", cash / 100.0)

    @JvmStatic
    fun addSubscription(subscriptions: CompositeSubscription, subscription: Subscription?) {
        if (subscription != null) subscriptions.add(subscription)
    }

    /** A round picture with a coloured border (the ranking's avatars). */
    @JvmStatic
    fun loadImageWithBorder(imageView: ImageView, url: String?, borderWidth: Int, borderColor: Int) {
        // The padding, equal to the border width, insets the cropped picture so the oval
        // background in borderColor shows around it as a ring of that width.
        imageView.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
        imageView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(borderColor)
        }
        Glide.with(imageView).load(url).circleCrop().into(imageView)
    }

    /** Cash in fen as yuan without trailing zeros, e.g. 2000 -> "20", 150 -> "1.5". */
    @JvmStatic
    fun formatMoney(cash: Int): String = AmountFormatter.format(cash)
}
