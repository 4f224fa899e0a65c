/*
 * A mutable holder of one int; newInstance is the only code shown that sets coinsCount.
 */
package com.daltedex.smartdialer.gamecenter.sign.model;

/**
 * Asks the main screen to offer the calendar reminder, with the coins a sign-in gives.
 */
public class ShowCalendarEvent {

    public int coinsCount;

    public static ShowCalendarEvent newInstance(int coinsCount) {
        ShowCalendarEvent event = new ShowCalendarEvent();
        event.coinsCount = coinsCount;
        return event;
    }
}
