/*
 * A top-level helper that Java callers reach as SubscriptionUtils.addSubscription because of the
 * JvmName annotation.
 */
@file:JvmName("SubscriptionUtils")

package com.tool.supertalent.utils

import rx.Subscription
import rx.subscriptions.CompositeSubscription

/** Adds a subscription to the composite, skipping null. */
fun addSubscription(subscriptions: CompositeSubscription, subscription: Subscription?) {
    if (subscription != null) subscriptions.add(subscription)
}
