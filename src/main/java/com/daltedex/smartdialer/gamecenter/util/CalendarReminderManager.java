/*
 * Builds an AlertDialog on the given activity. Its positive button records a stat tagged with the
 * caller's source and then starts an ACTION_INSERT intent for a calendar event one day ahead. The
 * single instance holds no state, so calls do not affect each other.
 */
package com.daltedex.smartdialer.gamecenter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;

import com.daltedex.dialer.base.stat.StatRecorder;

/**
 * Offers a calendar reminder for tomorrow's sign-in; accepting hands a new event to the
 * device's calendar app.
 */
public class CalendarReminderManager {

    private static final CalendarReminderManager sInstance = new CalendarReminderManager();

    public static CalendarReminderManager getInstance() {
        return sInstance;
    }

    public void showCalendarDialog(Activity activity, String amount, String source) {
        new AlertDialog.Builder(activity)
                .setTitle("签到提醒")
                .setMessage("明天签到可领" + amount + "元，开启日历提醒吧")
                .setNegativeButton("不用了", null)
                .setPositiveButton("开启提醒", (dialog, which) -> {
                    StatRecorder.record("path_calendar", "calendar_accept", source);
                    // 24 × 60 × 60 × 1000 = 86,400,000 ms from now, so the event begins at this
                    // same clock time tomorrow; the L suffix makes the final product a long.
                    long start = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
                    Intent intent = new Intent(Intent.ACTION_INSERT)
                            .setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.Events.TITLE, "签到领" + amount + "元")
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start);
                    try {
                        // When no app handles the insert intent, the exception is caught and
                        // dropped, so the tap does nothing beyond the stat already recorded.
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no calendar app
                    }
                })
                .show();
    }
}
