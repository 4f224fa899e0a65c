/*
 * Inflates the error layout into itself, with attachToRoot true so the layout's root becomes a
 * child of this frame. It then wires the layout's retry view to the listener passed in.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tool.matrix_talentedme.R;

/**
 * The "network error" cover with a retry button, which calls the given listener.
 */
public class NetErrorWidget extends FrameLayout {

    public NetErrorWidget(Context context, View.OnClickListener retry) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_net_error, this, true);
        findViewById(R.id.tv_net_error_retry).setOnClickListener(retry);
    }
}
