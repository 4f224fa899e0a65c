/*
 * A waiting thread blocks on latch, then reads result. Because result is set before the countdown,
 * the reply is visible when the thread wakes.
 */
package com.mob.mcl.socket;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Where the reply to one request arrives: result is set, then latch counts down.
 */
public class ResponseSlot {
    final CountDownLatch latch = new CountDownLatch(1);
    final AtomicReference<Packet> result = new AtomicReference<Packet>();
}
