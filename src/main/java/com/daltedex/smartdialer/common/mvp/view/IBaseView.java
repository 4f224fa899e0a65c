/*
 * Screens implement these three calls; ConversationActivity uses the loading pair to switch its
 * claim button.
 */
package com.daltedex.smartdialer.common.mvp.view;

/** View of an MVP screen of the smartdialer parts: errors as text, and a loading state. */
public interface IBaseView<P> {

    void showError(String msg);

    void showLoading();

    void dismissLoading();
}
