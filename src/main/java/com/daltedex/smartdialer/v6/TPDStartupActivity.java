/*
 * Startup gate that runs before SplashActivity: it records first-launch data, makes a user who has
 * not yet accepted the privacy terms accept them, then requests phone-state and storage
 * permissions and moves on. onCreate either goes straight to doCreate or shows the privacy screen,
 * whose accept button calls acceptPrivacy, which in turn calls doCreate. doCreate picks the normal
 * or the app-market permission flow by channel. Every route ends in jumpNext, and the isJump flag
 * ensures SplashActivity is started and this activity finished at most once, however many
 * callbacks fire.
 */
package com.daltedex.smartdialer.v6;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.CrashFixUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.util.FastClickUtils;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.TestEnvUtil;
import com.daltedex.smartdialer.startup.PermissionStatementDialog;
import com.daltedex.smartdialer.startup.UpgradeDialog;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.DaltedexUtils;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.game.idiomhero.IdiomConstants;
import com.tool.matrix_talentedme.R;

import java.util.List;

public class TPDStartupActivity extends FragmentActivity {

    private static final String TAG = "TPDStartupActivity";

    /**
     * Set only when the market flow shows PermissionStatementDialog; onResume needs it together
     * with isGoPause before it moves on.
     */
    private boolean isShowDialog = false;
    /**
     * Set by every onPause and never cleared, so it records that the activity has been paused at
     * least once.
     */
    private boolean isGoPause = false;
    /**
     * Guard that makes jumpNext run once; several permission callbacks and onResume can all call
     * it.
     */
    private boolean isJump = false;
    /**
     * False while the privacy screen is waiting for an answer, so the back key is ignored until
     * acceptPrivacy sets it to true again.
     */
    private boolean mCanGoBack = true;

    /**
     * Public key holding the first-launch time in millis; a stored 0 (the default) means the app
     * has never been started.
     */
    public static final String FIRST_START_TIME = "tp_app_first_startup_time";
    private static final String START_TIMES = "tp_app_start_times";

    private View mPrivacyContainer;
    private View mPrivacyConfirmContainer;
    /**
     * Stays 0 until the first deny on the confirm view; after that, any further deny closes the
     * activity.
     */
    private long mConfirmDialogDenyTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate because the saved state is unparcelled during super.onCreate.
        CrashFixUtil.fixBadParcelableException(savedInstanceState, getClass().getClassLoader());
        super.onCreate(savedInstanceState);
        // An existing instance brought forward with this flag exits at once, so a second copy
        // never runs the startup flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.tpd_startup_activity);
        StatusBarUtil.setFullScreenAndTransparentBar(this);

        //第一次启动
        if (PrefUtil.getKeyLong(FIRST_START_TIME, 0) == 0) {
            // On first launch this stores the start time, sets the start count to 0, sets the
            // first_launch flag that doCreate reads and stores the start date; later launches only
            // clear first_launch.
            PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            PrefUtil.setKey(START_TIMES, 0);
            PrefUtil.setKey("first_launch", true);
            PrefUtil.setKey("tp_app_start_date", DateAndTimeUtil.getDate(System.currentTimeMillis()));
        } else {
            PrefUtil.setKey("first_launch", false);
        }

        if (UserPrivacyManager.getInstance().isHasAccepted()) {
            UserPrivacyManager.getInstance().onUserPrivacyAccept();
            doCreate();
        } else {
            // Back is blocked before the privacy view is shown; only acceptPrivacy turns it back
            // on.
            mCanGoBack = false;
            showPrivacyView();
        }

        if (DaltedexUtils.isQaOrDev()) {
            // QA and dev builds only: a long press on the root view switches on the test
            // environment. Returning false leaves the long press unconsumed.
            findViewById(com.kwad.sdk.R.id.root).setOnLongClickListener(v -> {
                TestEnvUtil.setTestEnv();
                ToastUtil.showMessage(this, "*测试环境*已开启！");
                return false;
            });
        }

    }

    /**
     * Non-market channels always use the normal flow. Market channels first show UpgradeDialog if
     * it has not been shown; its button leads to the market flow. Otherwise the first launch uses
     * the normal flow and later launches use the market flow.
     */
    private void doCreate() {
        if (!ChannelCodeUtils.isMarketChannel()) {
            doNormalPermission();
        } else {
            if (!UserPrivacyManager.getInstance().isHasShowUpgrade()) {
                UpgradeDialog dialog = UpgradeDialog.getInstance();
                dialog.setIBtnClick(new UpgradeDialog.IBtnClick() {
                    @Override
                    public void onBtnClick() {
                        doMarketPermission();
                    }
                });
                dialog.show(getFragmentManager(), "startup_activity");
            } else {
                if (PrefUtil.getKeyBoolean("first_launch", false)) {
                    doNormalPermission();
                } else {
                    doMarketPermission();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves on only when the statement dialog was shown and the activity has been paused at
        // some point, for example after the user leaves for another screen and comes back.
        if (isShowDialog && isGoPause) {
            jumpNext();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isGoPause = true;
    }

    // 正常权限流程
    private void doNormalPermission() {
        // Moves on only when the permission is granted and the device runs Android M or later; any
        // other case goes to doPermission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            jumpNext();
        } else {
            doPermission();
        }
    }

    // 应用商店权限流程
    private void doMarketPermission() {
        // The landing-page flag is cleared every time the market flow runs, whatever the
        // permission state.
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                jumpNext();
            } else {
                doPermission();
            }
        } else {
            // Marking the dialog as shown lets onResume call jumpNext when the user returns to
            // this activity.
            isShowDialog = true;
            PermissionStatementDialog.showPermissionStatementDialog(this,
                    new String[]{"获取设备信息权限"},
                    new PermissionStatementDialog.ClickCallback() {
                        @Override
                        public void onClosed() {
                            // Closing the dialog skips the system request and moves on with no
                            // permission.
                            StatRecorder.recordEvent(IdiomConstants.PAGE_ID, "permission_dialog_click_close");
                            jumpNext();
                        }

                        @Override
                        public void onGoPermission() {
                            StatRecorder.recordEvent(IdiomConstants.PAGE_ID, "permission_dialog_click_set");
                            doPermission();
                        }
                    });
        }
    }

    private void doPermission() {
        // Each callback ends in jumpNext, so a grant or a denial both lead on. The first callback
        // to fire starts SplashActivity, and isJump makes the later ones do nothing.
        PermissionUtil.requestPermission(
                new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                new PermissionListener() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        TLog.i(TAG, permission + " : granted.");
                        StatRecorder.record("start_permission_confirm", "start_permission_confirm", "1");
                        jumpNext();
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        TLog.i(TAG, permission + " : denied.");
                        StatRecorder.record("start_permission_deny", "start_permission_deny", "1");
                        jumpNext();
                    }

                    @Override
                    public void onRequestComplete(List<String> grantPermissions, List<String> deniedPermissions) {
                        StatRecorder.record("start_permission_show", "start_permission_show", "1");
                        jumpNext();
                    }
                });
    }

    private void jumpNext() {
        if (isJump) {
            return;
        }
        isJump = true;


        Intent intent = new Intent(this, SplashActivity.class);
        // The next screen is started with the launcher category and firstOpenIdiom set to false,
        // and this activity finishes so back does not return to it.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("firstOpenIdiom", false);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!mCanGoBack) {
            return;
        }

        super.onBackPressed();
    }

    private void acceptPrivacy() {
        if (mPrivacyContainer != null) {
            mPrivacyContainer.setVisibility(View.GONE);
        }
        if (mPrivacyConfirmContainer != null) {
            mPrivacyConfirmContainer.setVisibility(View.GONE);
        }

        // The upgrade dialog is marked as shown before doCreate reads that state in the market
        // channel.
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        UserPrivacyManager.getInstance().setHasShowUpgradeDialog();

        doCreate();
        // Back is enabled again only after doCreate has started the permission flow.
        mCanGoBack = true;
    }


    private void showPrivacyView() {
        // A ViewStub can be inflated only once, so the inflated view is kept in mPrivacyContainer
        // and reused on later calls.
        if (mPrivacyContainer == null) {
            ViewStub stub = findViewById(R.id.privacy_view_stub);
            View view = stub.inflate();

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The inflated layout is forced to fill the screen whatever size its layout XML gives.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);

            TextView textView = view.findViewById(com.kwad.sdk.R.id.content);
            setupPrivacyAgreementText(textView);

            view.findViewById(R.id.deny).setOnClickListener(v -> {
                StatRecorder.recordEvent("path_game_center", "user_privacy_deny_1_click");
                showPrivacyConfirmView();
            });

            view.findViewById(R.id.accept).setOnClickListener(v -> {
                StatRecorder.recordEvent("path_game_center", "user_privacy_accept_1_click");
                acceptPrivacy();
            });

            mPrivacyContainer = view;
        }

        // The privacy view and the confirm view are never both visible; each show method hides the
        // other.
        if (mPrivacyConfirmContainer != null) {
            mPrivacyConfirmContainer.setVisibility(View.GONE);
        }

        mPrivacyContainer.setVisibility(View.VISIBLE);
    }

    private void showPrivacyConfirmView() {
        if (mPrivacyConfirmContainer == null) {
            ViewStub stub = findViewById(R.id.stub_privacy_confirm_dlg);
            View view = stub.inflate();

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);

            TextView textView = view.findViewById(R.id.confirm_content);
            setupPrivacyConfirmAgreementText(textView);

            view.findViewById(R.id.confirm_deny).setOnClickListener(v -> {
                // A fast double tap is ignored, so one quick double tap cannot both show the hint
                // and close the activity.
                if (FastClickUtils.getInstance().isFastDoubleClick()) {
                    return;
                }
                StatRecorder.recordEvent("path_game_center", "user_privacy_deny_2_click");
                // The first deny shows a "press again to exit" toast and stores the time. Any
                // later deny finishes the activity, because the time is only compared with 0 and
                // is never reset.
                if (mConfirmDialogDenyTime == 0) {
                    ToastUtil.showMessage(getContext(), "再按一次退出", Toast.LENGTH_SHORT);
                    mConfirmDialogDenyTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            });

            view.findViewById(R.id.confirm_accept).setOnClickListener(v -> {
                StatRecorder.recordEvent("path_game_center", "user_privacy_accept_2_click");
                acceptPrivacy();
            });

            mPrivacyConfirmContainer = view;
        }

        if (mPrivacyContainer != null) {
            mPrivacyContainer.setVisibility(View.GONE);
        }
        mPrivacyConfirmContainer.setVisibility(View.VISIBLE);
    }

    private void setupPrivacyAgreementText(TextView textView) {
        final String text = "感谢您选择我超级有才！\n" +
                "\n" +
                "为了让您可以更放心地使用App，我们希望您可以阅读我们的《隐私政策》和《用户协议》。" +
                "\n\n" +
                "我们可能申请并使用到如下权限：\n" +
                "\n" +
                "1、为了缓存数据并提升使用体验，我们会申请系统存储权限，用于存储配置等信息。\n" +
                "\n" +
                "2、为了账号安全，我们会申请系统设备权限收集设备信息。" +
                "\n\n" +
                "点击“同意”，开始体验吧～";

        SpannableString spanString = new SpannableString(text);

        // updateDrawState does not call super, so the link keeps the normal text colour and only
        // gets an underline.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                IntentUtil.startPrivacyPage(getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                IntentUtil.startAgreementPage(getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        // the span covers the title including its surrounding 《》 brackets
        int start = text.indexOf("隐私政策");
        // The title starts at start; start - 1 is the 《, start + 4 is the 》 and the end is
        // exclusive, so the range start - 1 to start + 5 spans 6 characters.
        spanString.setSpan(privacySpan, start - 1, start + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        start = text.indexOf("用户协议");
        spanString.setSpan(agreementSpan, start - 1, start + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans get no touch events; the transparent
        // highlight stops the pressed span from showing a highlight colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spanString);
    }

    private void setupPrivacyConfirmAgreementText(TextView textView) {
        final String text = "我们非常注重您的信息安全，您需要同意《隐私政策》和《用户协议》后，我们才能继续为您提供服务。";

        SpannableString spanString = new SpannableString(text);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                IntentUtil.startPrivacyPage(getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                IntentUtil.startAgreementPage(getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        // The offsets are fixed to the text above: 《 is at index 18 and 》 at 23, so 18 to 24
        // covers 《隐私政策》, and 25 to 31 covers 《用户协议》 after the 和 at 24. Editing the text means
        // recounting these offsets.
        spanString.setSpan(privacySpan, 18, 24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(agreementSpan, 25, 31, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spanString);
    }

    /**
     * Returns the activity itself, for the lambdas and anonymous classes above.
     */
    private Context getContext() {
        return this;
    }
}
