/*
 * Fragment base that logs attach and detach under the subclass's simple name, keeps the host
 * Activity, and owns a CompositeSubscription that subclasses add Rx subscriptions to.
 */
package com.tool.supertalent.withdraw.view;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.daltedex.base.tplog.TLog;

import rx.subscriptions.CompositeSubscription;

@Deprecated
public class BaseFragment extends Fragment {

    protected final String tag = getClass().getSimpleName();

    protected Activity activity;

    protected CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        TLog.d(tag, this.getClass().getSimpleName() + " ---> Attach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TLog.d(tag, this.getClass().getSimpleName() + " ---> Detach");
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes everything added so far before the fragment is torn down, so no
        // callback reaches a destroyed fragment.
        subscriptions.clear();
        super.onDestroy();
    }
}
