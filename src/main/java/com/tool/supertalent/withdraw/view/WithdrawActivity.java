/*
 * Drives a withdrawal page where the user picks a WeChat or Alipay payout, binds the matching
 * account and submits a fixed amount. onCreate binds views, then initData reads the launch extras,
 * picks a default pay type and asks the presenter for the withdrawal status. The presenter calls
 * back into showWithdrawStatus, onWeixinLogin, onAlipayBound or onWithdrawSuccess. statusModel,
 * payType and weipaySelf are shared state read by rendering, validation and submission alike.
 * Clicks go through the tracer closure before reaching onViewClick, and a submit only reaches the
 * presenter after showConfirmDialog, validateWithdraw and the dialog's bottom button.
 */
package com.tool.supertalent.withdraw.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import com.cloud.autotrack.tracer.aspect.AspectTracer;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.matrixbase.mvp.presenter.IBasePresenter;
import com.daltedex.matrixbase.mvp.view.MvpFragmentActivity;
import com.game.baseutil.DialogOnClickListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tool.componentbase.CommonStatRecorder;
import com.tool.componentbase.util.AccountInfo;
import com.tool.controller.ExperimentConfig;
import com.tool.supertalent.R;
import com.tool.supertalent.base.AppSession;
import com.tool.supertalent.util.AmountFormatter;
import com.tool.supertalent.challenge.ChallengeChecker;
import com.tool.supertalent.challenge.view.WithdrawResultActivity;
import com.tool.supertalent.withdraw.contract.WithdrawContract;
import com.tool.supertalent.withdraw.presenter.WithdrawPresenterImpl;
import com.tool.supertalent.withdraw.model.AliPayAccount;
import com.tool.supertalent.withdraw.model.AliPayInfo;
import com.tool.supertalent.withdraw.model.WithdrawParam;
import com.tool.supertalent.withdraw.model.WithdrawStatusModel;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

public class WithdrawActivity extends MvpFragmentActivity<WithdrawContract.WithdrawPresenter> implements View.OnClickListener, WithdrawContract.WithdrawView {

  private SelectView alipayOption;
  private SelectView weixinOption;
  private LinearLayout aliPayInfoContainer;
  private TextView infoLeft;
  private TextView infoRight;
  private TextView withdrawButton;
  private TextView amountText;
  private ImageView closeButton;
  private TextView expireText;
  private View expireTips;

  private int payType = 0; // 1:微信,2:支付宝

  private int lastPayType = 0;//上一次的提现方式，用户在status=4（审核失败），后查询用
  private AliPayAccount alipayAccount;// 支付宝账户信息
  /**
   * Same role as alipayAccount, for WeChat; both are rebuilt from statusModel by refreshPayTypeUi,
   * and only the account for the pay type being rendered is replaced.
   */
  private AliPayAccount weixinAccount;
  private int amount;
  private String taskId;
  private String orderId;
  /**
   * Set by onAlipayBound and cleared by showWithdrawStatus once it has re-clicked the withdraw
   * button, so a submit resumes after binding without another tap.
   */
  private boolean pendingWithdraw = false;

  private static String logTag = "WithdrawActivity";

  /**
   * The two request codes tell onActivityResult whether the edit page was opened for Alipay or for
   * WeChat; both open the same WithdrawEditAlipayActivity.
   */
  private static int alipayRequestCode = 125;
  private static int weipayRequestCode = 126;
  /**
   * Stays null until the presenter's first showWithdrawStatus; validateWithdraw refuses to proceed
   * while it is null.
   */
  private WithdrawStatusModel statusModel;

  private boolean weipaySelf; // 微信直接提现

  private Long expireLeft; // 有值，则需要展示过期信息
  private CountDownTimer countDownTimer;

  @Override
  public WithdrawContract.WithdrawPresenter createPresenter() {
    return createWithdrawPresenter();
  }

  public static void launch(Context context, int amount, String taskId) {
    // Plain launch: no countdown, weipaySelf left to the experiment flag, and an empty order id.
    launchWithDetails(context, amount, taskId, 0L, false, "");
  }

  /**
   * 启动页面
   * @param context 上下文
   * @param amount  提现金额
   * @param taskId  提现任务ID
   * @param expireLeft 过期剩余时间（秒），大于0时展示倒计时
   * @param thirdPay 是否需要第三方账户支付
   * @param orderId 订单ID
   */
  public static void launchWithDetails(Context context, int amount, String taskId, Long expireLeft, boolean thirdPay, String orderId) {
    Intent intent = new Intent(context, WithdrawActivity.class);
    intent.putExtra("withdraw_amount", amount);
    intent.putExtra("withdraw_taskid", taskId);
    intent.putExtra("expire_left", expireLeft);
    intent.putExtra("third_account_pay", thirdPay);
    intent.putExtra("order_id", orderId);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fullscreen must be set before setContentView so the layout is measured without the status
    // bar.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.super_withdraw_activity_layout);
    // Views must be bound before listeners are attached and before initData writes to them.
    bindViews();
    bindClickListeners();
    initData();
  }

  private void bindViews() {
    weixinOption = findViewById(R.id.layout_weichat);
    alipayOption = findViewById(R.id.layout_alipay);
    aliPayInfoContainer = findViewById(R.id.aliPay_info_container);
    infoLeft = findViewById(R.id.tv_aliPay_info_left);
    infoRight = findViewById(R.id.tv_aliPay_info_right);
    withdrawButton = findViewById(R.id.btn_withdraw);
    amountText = findViewById(R.id.tv_amount);
    closeButton = findViewById(R.id.img_close);
    expireText = findViewById(R.id.expire_tv);
    expireTips = findViewById(R.id.expire_tips);
  }

  private void initData() {
    amount = getIntent().getIntExtra("withdraw_amount", 0);
    taskId = getIntent().getStringExtra("withdraw_taskid");
    // expireLeft is in seconds; the plain launch passes 0, which takes the no-countdown branch.
    expireLeft = getIntent().getLongExtra("expire_left", 0);
    orderId = getIntent().getStringExtra("order_id");
    amountText.setText(AmountFormatter.format(amount) + "元提现");
    View background = findViewById(R.id.bg_withdraw);
    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) background.getLayoutParams();
    // The countdown layout keeps width 294 but grows height from 283 to 327, 44 units taller, as
    // the expire text and tips rows become visible.
    if (expireLeft > 0) {
      lp.dimensionRatio = "294:327";
      expireText.setVisibility(View.VISIBLE);
      expireTips.setVisibility(View.VISIBLE);
      // Seconds become milliseconds, e.g. 90 left starts a 90000 ms timer ticking each second.
      startCountdown(expireLeft * 1000);
    } else {
      lp.dimensionRatio = "294:283";
      expireText.setVisibility(View.GONE);
      expireTips.setVisibility(View.GONE);
    }
    background.setLayoutParams(lp);

    // Only the exact experiment value "true" enables direct WeChat withdrawal; any other value or
    // none leaves it off.
    weipaySelf = "true".equals(ExperimentConfig.getInstance().getExperimentValue("key_withdraw_weipay_self"));
    boolean thirdPay = getIntent().getBooleanExtra("third_account_pay", false);
    // A third-party-account launch always overrides the experiment and forces the bind-page WeChat
    // path.
    if (thirdPay) {
      weipaySelf = false;
    }
    // WeChat is the default when installed, otherwise Alipay; the user can still switch to Alipay
    // later.
    if (AccountUtil.isWeixinInstalled()) {
      payType = 1;
    } else {
      payType =
          2;
    }
    // Defaults to 2 (Alipay) when no successful withdrawal has been recorded; only read for the
    // status 4 rebind choice.
    lastPayType = PrefUtil.getKeyInt("key_withdraw_last_pay_type", 2);
    // Renders the "not bound" state at once; it is redrawn when the status arrives.
    refreshPayTypeUi();

    loadWithdrawStatus2();
  }

  private void startCountdown(Long millis) {
    countDownTimer = new CountDownTimer(millis, 1000) {
      @Override
      public void onTick(long millis) {
        // Remaining milliseconds are truncated to whole seconds, e.g. 89500 ms shows 89.
        expireText.setText(String.format(getString(R.string.withdraw_expire), AccountInfo.formatSeconds((int) (millis / 1000))));
      }

      @Override
      public void onFinish() {
        // onFinish writes zero explicitly because the last tick can land above zero.
        expireText.setText(String.format(getString(R.string.withdraw_expire), AccountInfo.formatSeconds(0)));
      }
    };
    countDownTimer.start();
  }

  private void bindClickListeners() {
    weixinOption.setOnClickListener(this);
    alipayOption.setOnClickListener(this);
    infoRight.setOnClickListener(this);
    withdrawButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
    // The click is wrapped with its join point and handed to the tracer; the page's own handling
    // runs only when that closure calls handleViewClick.
    AspectTracer.getInstance().trace(new WithdrawActivityClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
  }

  // The join point the tracing aspect sees for a click on the page; the names only identify it.
  private static final JoinPoint.StaticPart clickPart;

  static {
    // Builds, once per class load, the static description of onClick(View) that each click's join
    // point refers to.
    Factory factory = new Factory("WithdrawActivity.java", WithdrawActivity.class);
    clickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
        "com.tool.supertalent.withdraw.view.WithdrawActivity", "android.view.View", "v", "", "void"), 0);
  }

  /** The page's click, run by the tracing aspect through WithdrawActivityClickClosure. */
  static final void handleViewClick(WithdrawActivity activity, View v, JoinPoint joinPoint) {
    activity.onViewClick(v);
  }

  private void onViewClick(View v) {
    // Views are matched by id because every clickable view shares this one listener.
    if (v.getId() == weixinOption.getId()) {
      // Selecting WeChat without the app installed leaves payType and the UI unchanged.
      if (!AccountUtil.isWeixinInstalled()) {
        ToastUtil.showMessageInCenter(getApplicationContext(), "请安装微信后再进行微信提现～");
        return;
      }
      payType = 1;
      refreshPayTypeUi();
    } else if (v.getId() == alipayOption.getId()) {
      payType = 2;
      refreshPayTypeUi();
    } else if (v.getId() == infoRight.getId()) {
      CommonStatRecorder.recordEvent("path_withdraw",
          "withdraw_page_bind_zhifubao_click",
          new Pair<String, Object>("pay_mothod", payType == 2 ? "alipay" : "wechat"));
      if (payType == 2)
        editAlipayAccount(null);
      else
        bindWeixin(null);
    } else if (v.getId() == withdrawButton.getId()) {
      // Rank-activity tasks are logged as "challege_" plus the amount, e.g. amount 30 gives
      // "challege_30"; onWithdrawSuccess uses the same mapping.
      if ("rank_activity".equals(taskId)) {
        CommonStatRecorder.recordEvent("path_withdraw",
            "withdraw_page_withdraw_dialog_click",
            new Pair<String, Object>("task_id", "challege_" + amount));
      } else {
        CommonStatRecorder.recordEvent("path_withdraw",
            "withdraw_page_withdraw_dialog_click",
            new Pair<String, Object>("task_id", taskId));
      }

      showConfirmDialog();
    } else if (v.getId() == closeButton.getId()) {
      finish();
    }
  }

  private void showConfirmDialog() {
    // The network check runs before validation so that an offline tap opens no bind page.
    if (!NetworkUtil.isNetworkAvailable()) {
      ToastUtil.showMessage(this, "网络异常，请稍候重试～");
      return;
    }

    if (!validateWithdraw()) {
      return;
    }
    // For WeChat the confirm dialog shows the stored nickname, or "**" when none is saved;
    // validation has already ensured alipayAccount is non-null for Alipay.
    String showName = payType == 2 ? alipayAccount.accountName :
        PrefUtil.getKeyString("key_withdraw_weixin_nickname_display_name", "**");
    WithdrawConfirmDialog dialog = new WithdrawConfirmDialog(this, payType, showName, amount, new DialogOnClickListener() {
      @Override
      public void onMidButtonOneClick() {
        //修改
        if (payType == 2)
          editAlipayAccount(null);
        else
          bindWeixin(null);
      }

      @Override
      public void onBottomClick() {
        commitWithdraw();
      }
    });
    dialog.show();
  }

  private void commitWithdraw() {

    WithdrawParam param = new WithdrawParam();
    // Maps the pay type to the request's string, e.g. payType 1 with weipaySelf gives
    // "direct_weipay", payType 1 without it "weipay", payType 2 "alipay".
    param.payType = payType == 2 ? "alipay" : "weipay";
    if (payType == 1 && weipaySelf) {
      param.payType = "direct_weipay";
    }
    param.amount = amount;
    // The task id travels as the withdraw type, and the order id from the launch extras goes into
    // the account field.
    param.withdrawType = taskId;
    param.account = orderId;

    if (mPresenter != null) {
      ((WithdrawContract.WithdrawPresenter) mPresenter).submitWithdraw(param);
    }
  }

  /**
   * 检查账户是否能提现
   */
  private boolean validateWithdraw() {
    // Each failed check either opens a bind or edit flow or shows a message and returns false, so
    // the confirm dialog never appears for that tap.
    if (payType == 2) {
      if (alipayAccount == null || TextUtils.isEmpty(alipayAccount.accountName)) {
        editAlipayAccount(null);
        return false;
      }
    } else {
      if (weixinAccount == null || TextUtils.isEmpty(weixinAccount.accountName)) {
        bindWeixin(null);
        return false;
      } else if (!weipaySelf && !PrefUtil.getKeyBoolean("KEY_WITHDRAW_THIRD_PAY_ACCOUNT_BINDED", false)) {
        // 没绑定过第三方账户
        bindWeixin(null);
        return false;
      }
    }

    // A missing status triggers a reload but does not set pendingWithdraw, so the user must tap
    // withdraw again after it arrives.
    if (statusModel == null) {
      loadWithdrawStatus2();
      return false;
    }
    if (statusModel.status == 2) { // 审核中
      ToastUtil.showMessageInCenter(this, "您的上笔提现还在审核中，暂时无法再次提现，请在审核通过后重试。");
      return false;
    } else if (statusModel.status == 3) { // 名额已发完
      ToastUtil.showMessageInCenter(this, "今日提现名额已发完。");
      return false;
    } else if (statusModel.status == 4) { // 审核失败
      //弹框，重新绑定
      RemarkDialog dialog = new RemarkDialog(this, statusModel.remark, new DialogOnClickListener() {
        @Override
        public void onBottomClick() {
          // The rebind goes to the method of the last successful withdrawal, not the one currently
          // selected.
          if (lastPayType == 2) {
            editAlipayAccount("上笔提现因信息校验失败未成功，请仔细填写");
          } else {
            bindWeixin("上笔提现因信息校验失败未成功，请仔细填写");
          }
        }
      });
      dialog.show();
      return false;
    }
    return true;
  }

  private void refreshPayTypeUi() {
    if (payType == 1) {
      weixinOption.setSelected(true);
      alipayOption.setSelected(false);

      if (weipaySelf) {
        aliPayInfoContainer.setVisibility(View.GONE);
      } else {
        aliPayInfoContainer.setVisibility(View.VISIBLE);
      }

      // When no WeChat name is known the account is still created but with an empty name, which
      // validateWithdraw treats as unbound.
      if (statusModel == null || TextUtils.isEmpty(statusModel.weipayName)) {
        weixinAccount = new AliPayAccount();
        infoLeft.setText(R.string.withdraw_alipay_no_account);
        infoRight.setText(R.string.withdraw_alipay_go_bind);
      } else if (statusModel != null) {
        weixinAccount = new AliPayAccount();
        weixinAccount.accountName = statusModel.weipayName;
        // Status 4 marks the stored account as not valid (accountStatus 0) while still showing it
        // as bound.
        if (statusModel.status == 4) {
          weixinAccount.accountStatus = 0;
        } else {
          weixinAccount.accountStatus = 1;
        }
        String name = PrefUtil.getKeyString("key_withdraw_weixin_nickname_display_name", "");
        if (TextUtils.isEmpty(name)) {
          // Falls back to a generic label when no nickname has been saved.
          name = "微信账户";
        }
        infoLeft.setText(name);
        infoRight.setText(R.string.withdraw_alipay_bind_finished);
      }
    } else {
      weixinOption.setSelected(false);
      alipayOption.setSelected(true);
      aliPayInfoContainer.setVisibility(View.VISIBLE);
      // Same rules as the WeChat branch, but the Alipay name from the status is shown directly as
      // the label.
      if (statusModel == null || TextUtils.isEmpty(statusModel.alipayName)) {
        alipayAccount = new AliPayAccount();
        infoLeft.setText(R.string.withdraw_alipay_no_account);
        infoRight.setText(R.string.withdraw_alipay_go_bind);
      } else if (statusModel != null) {
        alipayAccount = new AliPayAccount();
        alipayAccount.accountName = statusModel.alipayName;

        if (statusModel.status == 4) {
          alipayAccount.accountStatus = 0;
        } else {
          alipayAccount.accountStatus = 1;
        }
        infoLeft.setText(alipayAccount.accountName);
        infoRight.setText(R.string.withdraw_alipay_bind_finished);
      }
    }
  }

  /**
   * 跳转绑定微信
   */
  private void bindWeixin(String hint) {
    if (!NetworkUtil.isNetworkAvailable()) {
      ToastUtil.showMessage(this, "网络异常，请稍候重试～");
      return;
    }
    String openId = PrefUtil.getKeyString("key_withdraw_weixin_openid", "");
    // Without a saved openId the presenter first logs in to WeChat; onWeixinLogin then calls back
    // here.
    if (TextUtils.isEmpty(openId)) {
      if (mPresenter != null) {
        ((WithdrawContract.WithdrawPresenter) mPresenter).loginWeixin();
      }
    } else {
      editWeixinAccount(hint, openId);
    }
  }

  /**
   * 编辑支付宝账号
   */
  private void editAlipayAccount(String hint) {
    if (!NetworkUtil.isNetworkAvailable()) {
      ToastUtil.showMessage(this, "网络异常，请稍候重试～");
      return;
    }

    Intent intent = new Intent(this, WithdrawEditAlipayActivity.class);
    if (!TextUtils.isEmpty(hint)) {
      intent.putExtra("xtra_hint_content", hint);
    }
    startActivityForResult(intent, alipayRequestCode);
  }

  /**
   * 编辑微信账号
   */
  private void editWeixinAccount(String hint, String openId) {
    if (!NetworkUtil.isNetworkAvailable()) {
      ToastUtil.showMessage(this, "网络异常，请稍候重试～");
      return;
    }
    // Direct withdrawal skips the edit page and binds through the presenter with the openId;
    // onAlipayBound continues from there.
    if (weipaySelf) { // 直接提现绑定
      if (mPresenter != null) {
        ((WithdrawContract.WithdrawPresenter) mPresenter).bindAlipay(openId);
      }
    } else {
      Intent intent = new Intent(this, WithdrawEditAlipayActivity.class);
      if (!TextUtils.isEmpty(hint)) {
        intent.putExtra("xtra_hint_content", hint);
      }
      if (!TextUtils.isEmpty(openId)) {
        intent.putExtra("extra_weixin_openid", openId);
      }
      startActivityForResult(intent, weipayRequestCode);
    }
  }

  private void loadWithdrawStatus2() {
    if (mPresenter != null) {
      ((WithdrawContract.WithdrawPresenter) mPresenter).loadWithdrawStatus();
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Both request codes read the same "extra_zhifubao_info" extra; only a RESULT_OK intent with a
    // non-null value counts as success.
    if (requestCode == alipayRequestCode) {
      TLog.i(logTag, "alipay info back");
      AliPayInfo info = null;
      if (resultCode == RESULT_OK && data != null) {
        info = (AliPayInfo) data.getSerializableExtra("extra_zhifubao_info");
      }
      if (info == null) {
        ToastUtil.showMessageInCenter(this, "请填写合法的支付宝账号信息再提现");
        return;
      } else {
        // Success reloads the status so refreshPayTypeUi shows the newly bound name.
        loadWithdrawStatus2();
      }
    } else if (requestCode == weipayRequestCode) {
      TLog.i(logTag, "weipay info back");
      AliPayInfo info = null;
      if (resultCode == RESULT_OK && data != null) {
        info = (AliPayInfo) data.getSerializableExtra("extra_zhifubao_info");
      }
      if (info == null) {
        ToastUtil.showMessageInCenter(this, "请填写合法的微信账号信息再提现");
        return;
      } else {
        // Records the WeChat bind that validateWithdraw checks when weipaySelf is off.
        PrefUtil.setKey("KEY_WITHDRAW_THIRD_PAY_ACCOUNT_BINDED", true);
        loadWithdrawStatus2();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }


  public WithdrawContract.WithdrawPresenter createWithdrawPresenter() {
    return new WithdrawPresenterImpl();
  }

  @Override
  public void showWithdrawStatus(@NotNull WithdrawStatusModel model) {
    // Every status arrival redraws the account area for the current pay type.
    statusModel = model;
    refreshPayTypeUi();
    if (pendingWithdraw) {
      //自动重新验证，验证完成之后吊起提现页面
      withdrawButton.performClick();
      pendingWithdraw = false;
    }
  }

  @Override
  public void onWithdrawSuccess() {
    // Saved so a later status 4 rebind offers this same method.
    PrefUtil.setKey("key_withdraw_last_pay_type", payType);
    HashMap para = new HashMap<>();
    if (taskId != null && taskId.equals("rank_activity")) {
      para.put("task_id", "challege_" + amount);
    } else {
      para.put("task_id", taskId);
    }

    // The result page is chosen by two feature switches; both must be on for
    // WithdrawResultActivity.
    if (AppSession.isEnabled() && ChallengeChecker.isEnabled()) {
      WithdrawResultActivity.launch(this, para);
    } else {
      WithdrawSubmitActivity.launch(this, payType, para);
    }

    // Other screens hear about the successful submit through the event bus before this page
    // closes.
    LiveEventBus.get("EVENT_WITHDRAW_COMMIT_SUCCESS").post(1);
    finish();

  }

  @Override
  public void onWeixinLogin() {
    bindWeixin(null);
  }

  @Override
  public void onAlipayBound() {
    //绑定完成，判断是否还需要其他验证方案
    pendingWithdraw = true;
    loadWithdrawStatus2();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops ticks from writing to expireText after the page is gone; the timer is null
    // when no countdown was started.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }
}
