/*
 * Click listener for the submit button, passed through AspectTracer like the other listeners.
 * handleSubmitClick checks four things in order: the ten-minute limit, the button's selected
 * state, the network and the email format. It stops at the first failure, with a toast for every
 * failure except an incomplete form. When all checks pass, it shows the loading dialog and either
 * posts the form directly or starts the one-by-one image upload, which ends in the same post.
 */
package com.tool.feedback;

import android.view.View;
import android.widget.Toast;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.dialer.base.aspect.ToastAspect;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.ui.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;

class FeedBackActivity$2 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart toastJoinPoint;
    private static JoinPoint.StaticPart clickJoinPoint;
    final FeedBackActivity activity;

    static {
        initJoinPoints();
    }

    FeedBackActivity$2(FeedBackActivity activity) {
        this.activity = activity;
    }

    static final void handleSubmitClick(FeedBackActivity$2 listener, View view, JoinPoint joinPoint) {
        // Checked first, so a blocked user gets the rate-limit toast even when the form is
        // incomplete.
        if (!listener.activity.isSubmitAllowed()) {
            // Duration 0 is Toast.LENGTH_SHORT; ToastAspect is told about the show call before it
            // happens.
            Toast toast = Toast.makeText(listener.activity, "提交太频繁了，10分钟后再来吧", 0);
            JoinPoint toastPoint = Factory.makeJP(toastJoinPoint, listener, toast);
            ToastAspect.aspectOf().toastShow(toastPoint);
            toast.show();
        } else {
            // The selected state is the enabled flag kept by refreshSubmitButton; when the form is
            // incomplete, a click does nothing and shows no message.
            if (listener.activity.submitButton.isSelected()) {
                if (NetworkUtil.isNetworkAvailable()) {
                    if (FeedBackActivity.isValidEmail(listener.activity.emailField.getText().toString())) {
                        listener.activity.showLoading();
                        // The list always ends with the add-picture placeholder, so a size below 2
                        // means no attached image and the form is posted at once. Otherwise
                        // uploads start at index 0, the first real image.
                        if (listener.activity.pictures.size() < 2) {
                            listener.activity.submitFeedback();
                        } else {
                            listener.activity.uploadImage(new File(listener.activity.pictures.get(0).getImageUrl()), 0);
                        }
                    } else {
                        ToastUtil.showMessage(listener.activity, "请填写正确的邮箱地址", 1);
                    }
                } else {
                    ToastUtil.showMessage(listener.activity, "网络异常", 1);
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        AspectTracer.getInstance().trace((new FeedBackActivity2Closure(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FeedBackActivity.java", FeedBackActivity$2.class);
        toastJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 107);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.tool.feedback.FeedBackActivity$2", "android.view.View", "v", "", "void"), 106);
    }
}
