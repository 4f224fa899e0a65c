/*
 * Wraps an ad view and filters its touches once a positive tu is set. A touch-down is refused when
 * it comes within the click interval of the last accepted one, or when EmbeddedManager reports
 * embedded ads as unclickable. Each touch-up while clickable posts the touch position, down time
 * and tu to EmbeddedManager. setTu must run first, since it sets both the tu and the interval.
 */
package com.daltedex.module_pixelpaint.commercial.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;
import com.daltedex.module_pixelpaint.commercial.ads.EmbeddedManager;
import com.daltedex.smartdialer.utils.EzalterUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdContainer extends BBaseMaterialViewCompat {
    private final static String TAG = "AdContainer";
    /**
     * Zero until setTu runs, and while it is not positive every touch passes straight to the
     * superclass.
     */
    private int mTu = 0;
    private int mInterval;
    private long mLastClickTime = 0;

    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTu(int tu) {
        TLog.d(TAG, "Embedded tu = " + tu);
        mTu = tu;
        // The interval is read from EzalterUtil under stream_ad_click_interval, with 2000 passed
        // as the default.
        mInterval = EzalterUtil.getIntValue("stream_ad_click_interval", 2000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTu > 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isFastClick()) {
                        TLog.d(TAG, "Embedded is fast click");
                        // Returning false on ACTION_DOWN makes the view system send the rest of
                        // the gesture elsewhere, so no ACTION_UP reaches this view and no click is
                        // posted.
                        return false;
                    }
                    if (!EmbeddedManager.INSTANCE.isEmbeddedClickable()) {
                        TLog.d(TAG, "Cannot click on Embedded");
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (EmbeddedManager.INSTANCE.isEmbeddedClickable()) {
                        postClickData(ev);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void postClickData(MotionEvent ev) {
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("ana", ev.getX());
            jsonData.put("anb", ev.getY());
            jsonData.put("andt", ev.getDownTime());
            jsonData.put("apt", mTu);
            params.put("data",jsonData.toString());
        } catch (JSONException e) {
            // After a JSONException, params has no data entry, but the map is still posted below.
            e.printStackTrace();
        }
        EmbeddedManager.INSTANCE.postFeedsClickData(params);
    }

    private boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        TLog.d(TAG, "Embedded curClickTime = " + curClickTime + ", lastClickTime= " + mLastClickTime + ", interval = " + mInterval);
        boolean fastClick = false;
        // mLastClickTime moves only on accepted touches, so the window runs from the last accepted
        // one. With an interval of 2000 and an accepted touch at 10000, a touch at 11500 is fast
        // and one at 12100 is accepted. A time equal to or before the last one is never fast.
        if (curClickTime > mLastClickTime && (curClickTime - mLastClickTime) <= mInterval) {
            fastClick = true;
        } else {
            mLastClickTime = curClickTime;
        }
        return fastClick;
    }
}
