/*
 * Base for dialog fragments. Subclasses pick a layout and a theme by overriding getLayoutId and
 * styleId; onCreate applies the style, onCreateView inflates the layout, and onStart runs
 * initWindow. initWindow makes the window transparent, dimmed and not cancelable. Exceptions from
 * showing, dismissing and onActivityCreated are caught and logged or reported instead of being
 * thrown. The fragment passes dismiss events to one optional external listener and clears
 * mCompositeSubscription in onDestroy, so Rx subscriptions added there end with the fragment.
 */
package com.daltedex.dialer.base.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public abstract class BasicDialogFragment extends DialogFragment {
  protected final String TAG = getClass().getSimpleName();
  /**
   * clear() unsubscribes every subscription added here but leaves the composite usable.
   */
  protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

  /**
   * True only if a Dialog existed when onActivityCreated ran.
   */
  protected boolean mActivityCreatedSuc;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Always uses no title. With the default styleId of 0, DialogFragment picks its default theme.
    setStyle(DialogFragment.STYLE_NO_TITLE, styleId());
  }

  @Override
  public void onStart() {
    super.onStart();
    initWindow();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // A layout id of 0 or less defers to the superclass view instead of inflating one.
    View contentView = getLayoutId() <= 0 ? super.onCreateView(inflater, container, savedInstanceState) :
        inflater.inflate(getLayoutId(), container, false);
    hideTitle();
    return contentView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Without a Dialog, setShowsDialog(false) keeps the superclass from trying to put the view
    // into a dialog that does not exist.
    mActivityCreatedSuc = getDialog() != null;
    if (!mActivityCreatedSuc) {
      setShowsDialog(false);
    }
    try {
      // A failure here is reported to Bugly and recorded as a path_tech stat naming the subclass,
      // instead of crashing.
      super.onActivityCreated(savedInstanceState);
    } catch (Exception e) {
      CrashReport.postCatchedException(e);
      Map<String, Object> data = new HashMap<>();
      data.put("path_tech", "BaseDialogFragment_onActivityCreated_crash");
      data.put("name", getClass().getSimpleName());
      StatRecorder.record("path_tech", data);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Any exception is logged, printed and reported, then swallowed, so callers get no signal that
    // the dialog failed to appear.
    try {
      super.show(manager, tag);
    } catch (Exception e) {
      TLog.e(getClass().getSimpleName(), "bad token for dialog " + e.getLocalizedMessage());
      e.printStackTrace();
      CrashReport.postCatchedException(e);
    }
  }

  @Override
  public int show(FragmentTransaction transaction, String tag) {
    try {
      return super.show(transaction, tag);
    } catch (Exception e) {
      TLog.e(getClass().getSimpleName(), "bad token for dialog " + e.getLocalizedMessage());
      e.printStackTrace();
      CrashReport.postCatchedException(e);
      // -1 stands in for the back-stack id when showing failed.
      return -1;
    }
  }

  /**
   * Runs on every onStart and does nothing if there is no dialog or window. setCancelable(false)
   * stops back presses and outside taps from dismissing, so subclasses must provide their own way
   * to close.
   */
  protected void initWindow() {
    if (getDialog() == null || getDialog().getWindow() == null) {
      return;
    }
    Window window = getDialog().getWindow();
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Darkens the content behind the dialog by 80%.
    window.setDimAmount(0.8f);
    setCancelable(false);
  }

  protected int styleId() {
    return 0;
  }

    protected int getLayoutId() {
        return 0;
    }

  protected void hideTitle() {
    if (getDialog() != null && getDialog().getWindow() != null) {
      Window window = getDialog().getWindow();
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      window.requestFeature(Window.FEATURE_NO_TITLE);
    }
  }

  protected DialogInterface.OnDismissListener mDismissListener;

  public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
    mDismissListener = listener;
  }

  @Override
  @Deprecated
  public void dismiss() {
    // Exceptions are swallowed silently here, without the logging that show does.
    try {
      super.dismiss();
    } catch (Exception ignored) {
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // The superclass runs its own cleanup before the external listener is called. Only one
    // listener is kept, and a later setOnDismissListener replaces it.
    super.onDismiss(dialog);

    if (mDismissListener != null) {
      mDismissListener.onDismiss(dialog);
    }
  }

  @Override
  public void onDestroy() {
    mCompositeSubscription.clear();
    super.onDestroy();
  }
}
