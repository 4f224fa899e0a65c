/*
 * Ticker-style container that shows one view at a time and every so often slides the next one in
 * vertically. refreshView asks an IGetViews source for the current and next views, stacks both at
 * full size with the next one hidden, and starts a handler timer. Each tick moves the current view
 * out and the next one in by the measured height. When that slide ends, refreshView runs again
 * with the index the source returned, so the cycle goes on until stopPlay.
 */
package com.daltedex.smartdialer.hundredyuan.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class VerticalScroller extends RelativeLayout {

    /**
     * Pairs a view with the index the scroller will use as the next current index.
     */
    public static class ViewStruct {
        public ViewStruct(View view, int id) {
            this.view = view;
            this.id = id;
        }

        View view;
        int id;
    }

    /**
     * Supplies the views for an index: getNowView gives the one shown, and getNextView gives the
     * one sliding in plus its index. A null from either makes refreshView return before the views
     * are swapped.
     */
    public interface IGetViews {

        @Nullable
        View getNowView(int now);

        /**
         * 返回的view记得是new 出来的，不然view可能已经添加到父控件，无法添加
         */
        @Nullable
        ViewStruct getNextView(int now);
    }

    /**
     * True while ticks should slide; handleMessage checks it before each slide.
     */
    protected boolean mIsRun;
    private Handler mHandler;
    private View mTopView;
    private View mBottomView;
    private IGetViews iGetViews;

    /**
     * Wait in milliseconds before each slide. With the defaults, a slide starts 3000 ms after
     * startPlay and lasts 1000 ms, and its end restarts the 3000 ms wait, so a new view arrives
     * about every 4000 ms.
     */
    private int sleepTime = 3000;
    private int animDuration = 1000;
    private int scrollOrientation = 0;  // 默认上滚  0 上  1下

    /**
     * Updated on every measure pass and used as the slide distance, so a view that has not been
     * measured yet slides by zero.
     */
    private int heightSize;
    /**
     * Index returned by the last getNextView; the next refresh passes it in as the new current
     * index.
     */
    private int mCurrentIndex;

    public VerticalScroller(Context context) {
        super(context);
        init(context);
    }

    public VerticalScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Rebuilds the view pair for index id and restarts the timer. removeAllViews runs before the
     * adds, so the source may hand back a view that is currently a child of this scroller.
     */
    private void refreshView(int id) {

        if (iGetViews == null) {
            return;
        }

        mTopView = iGetViews.getNowView(id);
        ViewStruct viewStruct = iGetViews.getNextView(id);
        if (viewStruct == null) {
            return;
        }

        mBottomView = viewStruct.view;
        mCurrentIndex = viewStruct.id;
        if (mTopView == null || mBottomView == null) {
            return;
        }

        LayoutParams vLayoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(mTopView, vLayoutParams);
        addView(mBottomView, vLayoutParams);
        // The next view stays hidden until its slide begins.
        mBottomView.setVisibility(INVISIBLE);
        // The handler is created lazily on the first successful refresh, and startPlay and
        // stopPlay do nothing before it exists.
        if (mHandler == null) {
            mHandler = new SliderScrollHandler(this);
        }

        startPlay();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        heightSize = getMeasuredHeight();
    }

    /**
     * One slide: both animations start together and use the same duration.
     */
    private void autoSlider() {
        startTopAnim();
        startBottomAnim();
    }

    private void startTopAnim() {
        ObjectAnimator animator;
        int heightTmp;
        // Orientation 0 moves the current view up to minus the height; any other value moves it
        // down.
        if (scrollOrientation == 0) {
            heightTmp = -heightSize;
        } else {
            heightTmp = heightSize;
        }
        animator = ObjectAnimator.ofFloat(mTopView, "translationY", 0, heightTmp).setDuration(animDuration);
        animator.start();
    }

    private void startBottomAnim() {
        ObjectAnimator animator;
        int heightTmp;
        if (scrollOrientation == 0) {
            heightTmp = heightSize;
        } else {
            heightTmp = -heightSize;
        }
        // The next view starts one height away on the opposite side and ends at 0. For a height of
        // 120 and orientation 0, it goes from 120 to 0 while the top view goes from 0 to -120.
        animator = ObjectAnimator.ofFloat(mBottomView, "translationY", heightTmp, 0).setDuration(animDuration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The next view is revealed only as its motion begins, so it is never seen resting
                // outside the frame.
                mBottomView.setVisibility(VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each finished slide rebuilds the pair and calls startPlay again, which clears
                // pending messages and restarts the wait; a stopped scroller stays stopped.
                boolean wasRunning = mIsRun;
                refreshView(mCurrentIndex);
                // refreshView sets mIsRun to true through startPlay, so the value saved before it
                // decides whether to stop again.
                if (!wasRunning) {
                    stopPlay();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Runs the timer on the thread whose looper was current when the handler was made. The weak
     * reference lets the scroller be collected while messages are still queued.
     */
    private static class SliderScrollHandler extends Handler {
        private WeakReference<VerticalScroller> mSliderView;

        SliderScrollHandler(VerticalScroller sliderView) {
            mSliderView = new WeakReference<>(sliderView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                VerticalScroller sliderView = mSliderView.get();

                if (sliderView == null)
                    return;

                // Each tick slides once and queues the next tick sleepTime later. That queued tick
                // is replaced when the slide's end leads to a successful refreshView.
                if (mSliderView.get().mIsRun) {
                    sliderView.autoSlider();

                    this.sendEmptyMessageDelayed(0, mSliderView.get().sleepTime);
                }
            }
        }
    }

    /**
     * Clears any queued tick before queueing a new one, so repeated calls never stack timers; the
     * first slide comes sleepTime after the call.
     */
    public void startPlay() {
        if (mHandler != null) {
            mIsRun = true;
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, sleepTime);
        }
    }

    /**
     * Queued ticks are dropped, but a slide already in progress still finishes and refreshes the
     * views.
     */
    public void stopPlay() {
        if (mHandler != null) {
            mIsRun = false;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Takes effect from the next tick that is scheduled.
     */
    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    /**
     * Values other than 0 behave like 1.
     */
    public void setScrollOrientation(@IntRange(from = 0, to = 1) int orientation) {
        this.scrollOrientation = orientation;
    }

    public void setViews(IGetViews iGetViews) {
        setViews(iGetViews, 0);
    }

    /**
     * Installs the source and builds the first pair from initId right away, which starts playback
     * if both views come back non-null.
     */
    public void setViews(IGetViews iGetViews, int initId) {
        this.iGetViews = iGetViews;
        refreshView(initId);
    }

    private void init(Context context) {

    }


}
