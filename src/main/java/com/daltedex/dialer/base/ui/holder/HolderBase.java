/*
 * A list row whose subclass overrides bindHolder to fill itemView from an item passed as a plain
 * Object.
 */
package com.daltedex.dialer.base.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row that binds one item. */
public abstract class HolderBase extends RecyclerView.ViewHolder {

    public HolderBase(View itemView) {
        super(itemView);
    }

    public void bindHolder(Object data) {
    }
}
