/*
 * Extension form of the utils addSubscription helper; the JvmName lets Java call it as
 * SubscriptionExt.addSubscription(composite, subscription).
 */
@file:JvmName("SubscriptionExt")

package com.tool.supertalent.ext

import rx.Subscription
import rx.subscriptions.CompositeSubscription

/** Adds a subscription to this composite, skipping null. */
fun CompositeSubscription.addSubscription(subscription: Subscription?) {
    com.tool.supertalent.utils.addSubscription(this, subscription)
}
