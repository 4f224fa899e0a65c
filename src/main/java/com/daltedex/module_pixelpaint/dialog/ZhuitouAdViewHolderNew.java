/*
 * Fills the reward dialog's ad container and action button from a follow-up ad model. It records
 * whether the player tapped the container, so the dialog can ask later through isClickZhuiTou.
 */
package com.daltedex.module_pixelpaint.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;

import rx.subscriptions.CompositeSubscription;

/** Binds a follow-up ad offer into the reward dialog's ad container and its action button. */
public class ZhuitouAdViewHolderNew {
    private final AdContainer mContainer;
    private final TextView mAction;
    private boolean mClicked;

    public ZhuitouAdViewHolderNew(Context context, AdContainer container, TextView action,
                                  DialogInterface.OnDismissListener dismissListener, CompositeSubscription subscription) {
        mContainer = container;
        mAction = action;
    }

    public void bindData(ZhuitouAdModel model, String gameName, int gameLevel) {
        mContainer.setVisibility(View.VISIBLE);
        // Any tap on the container sets mClicked to true. Nothing resets it, so a single tap
        // counts for the holder's whole life.
        mContainer.setOnClickListener(v -> mClicked = true);
        // The action button shows the model's title as the call to action.
        mAction.setText(model.title);
    }

    public boolean isInstall() {
        return false;
    }

    public boolean isClickZhuiTou() {
        return mClicked;
    }

    public void onResume(DialogInterface dialog) {
    }
}
