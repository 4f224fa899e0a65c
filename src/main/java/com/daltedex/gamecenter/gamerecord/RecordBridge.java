/*
 * data may return null or empty to skip reporting; record then receives a copy of only the visible
 * items.
 */
package com.daltedex.gamecenter.gamerecord;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/** Lets GameRecord read a list's games and report the ones shown. */
public interface RecordBridge<T> {
    @Nullable
    List<T> data();

    void record(@NonNull List<? extends T> shown);
}
