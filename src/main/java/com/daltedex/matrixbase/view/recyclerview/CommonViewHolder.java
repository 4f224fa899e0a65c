/*
 * A plain holder that only wraps the inflated row; CommonAdapter's bindData reads the row's views
 * through itemView.
 */
package com.daltedex.matrixbase.view.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The row holder of CommonAdapter: the row's views are read through itemView.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
