package com.daltedex.dialer.base.ui;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the app's list adapters over plain view holders. */
public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
