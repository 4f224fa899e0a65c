/*
 * Inflates its bubble layout into itself and adds no behavior, so the layout file alone decides
 * what the row shows.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tool.matrix_talentedme.R;

/**
 * The red-packet bubble row between the counters and the brand block of the benefit tab.
 */
public class RedPacketBubbleViewSplitTu extends FrameLayout {

    public RedPacketBubbleViewSplitTu(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_red_packet_bubble, this, true);
    }
}
