/*
 * Feedback form screen: the user enters text and an email, may attach up to three images, and
 * submits. The pictures list is shared by the grid adapter, the picker result and the upload
 * chain. It always ends with one placeholder item of type 2, so real images are inserted before
 * it. On submit, uploadImage sends the images one at a time through VideoUploader, and after the
 * last one submitFeedback builds the form and postFeedback sends it. A success stores the submit
 * time in preferences, and isSubmitAllowed uses that time to refuse new submissions for ten
 * minutes.
 */
package com.tool.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.dialer.base.aspect.ToastAspect;
import com.daltedex.dialer.base.baseutil.MD5Util;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.matrixbase.view.LoadingDialog;
import com.game.baseutil.DimenResolver;
import com.tool.componentbase.CommonStatRecorder;
import com.tool.componentbase.R;
import com.tool.feedback.media.ImageCaptureUtils;
import com.tool.feedback.media.VideoUploader;
import com.tool.feedback.model.FeedbackService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FeedBackActivity extends BaseActivity {

    private static JoinPoint.StaticPart limitToastJoinPoint;
    private static JoinPoint.StaticPart uploadedToastJoinPoint;

    static {
        initJoinPoints();
    }

    // join points for the two Toast.show() calls traced by ToastAspect
    private static void initJoinPoints() {
        Factory factory = new Factory("FeedBackActivity.java", FeedBackActivity.class);
        limitToastJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 229);
        uploadedToastJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 258);
    }

    /**
     * The layout must be set before initViews, which looks up every view by id. The page-enter
     * event is logged on every creation, including a recreation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        CommonStatRecorder.recordEvent("path_user_feedback", "feedback_page_enter");
        initViews();
    }

    private static final long FEEDBACK_SUBMIT_DELTA = 10 * 60 * 1000L;//每10分钟提交一次

    /**
     * True when more than ten minutes have passed since the last successful submit. With no stored
     * time, the default 0 makes the gap huge, so the first submit passes. A submit nine minutes
     * later gives 540000, which is not above 600000, so it is refused.
     */
    final boolean isSubmitAllowed() {
        return System.currentTimeMillis() - (long) PrefUtil.getKeyLong("KEY_FEEDBACK_LAST_TIME", 0L) > FEEDBACK_SUBMIT_DELTA;
    }

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private EditText contentField;
    /**
     * Package-private so the submit listener can read the email, the pictures list and the button
     * state directly.
     */
    EditText emailField;
    private RecyclerView pictureGrid;
    List<ImageItem> pictures = new ArrayList<>();
    private LocalImageListAdapter pictureAdapter;

    TextView submitButton;

    private ImageView backButton;

    /**
     * Stores picPath under the IMAGE_PATH key that setupPictureGrid reads; a null or empty path
     * just means no prefilled image. NEW_TASK lets a non-Activity context start the screen.
     */
    public static void start(Context from, String picPath) {
        Intent intent = new Intent(from, FeedBackActivity.class);
        intent.putExtra("IMAGE_PATH", picPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }
    
    private void initViews() {
        backButton = findViewById(R.id.back);

        backButton.setOnClickListener(new FeedBackActivity$1(this));

        contentField = findViewById(R.id.ed_content);
        emailField = findViewById(R.id.ed_email);
        pictureGrid = findViewById(R.id.recyclerView);
        submitButton = findViewById(R.id.btn_text);
        // Both fields share one watcher, so every edit in either field re-evaluates the submit
        // button.
        contentField.addTextChangedListener(textWatcher);
        emailField.addTextChangedListener(textWatcher);

        submitButton.setOnClickListener(new FeedBackActivity$2(this));

        // Runs after pictureGrid is found above, which it needs.
        setupPictureGrid();

    }

    /**
     * An email is always required, plus either text or at least one picture. Email with text is
     * complete; email with one image (size 2 counting the placeholder) is complete; text alone is
     * not.
     */
    private boolean isFormComplete() {
        return (!TextUtils.isEmpty(contentField.getText().toString()) && !TextUtils.isEmpty(emailField.getText().toString()))
                || (!TextUtils.isEmpty(emailField.getText().toString()) && pictures.size() >= 2);
    }

    public static boolean isValidEmail(String s) {
        if (TextUtils.isEmpty(s)) return false;
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        return p.matcher(s).matches();
    }

    /**
     * matches() must cover the whole path, so the path has to end in one of these lower-case
     * extensions. No dot is required: "a.png" and "apng" match, "a.PNG" does not.
     */
    private static final Pattern imagePattern = Pattern.compile(".*?(gif|jpeg|png|jpg|bmp)");

    /**
     * 判断文件是否是一个图片
     */
    public static boolean isImageFile(String path) {
        if (path == null || path.trim().length() == 0) return false;
        return imagePattern.matcher(path).matches();
    }


    private void setupPictureGrid() {
        // Adds the trailing placeholder with type 2; every later insert goes at size() - 1 to keep
        // it last.
        if (pictures.size() == 0) {
            ImageItem item = new ImageItem();
            item.type = 2;
            pictures.add(item);
        }
        //加一个默认图片
        if (!TextUtils.isEmpty(getIntent().getStringExtra("IMAGE_PATH"))) {
            ImageItem item = new ImageItem();
            item.setImageUrl(getIntent().getStringExtra("IMAGE_PATH"));
            // Index size() - 1 is the placeholder, so the passed image lands just before it.
            pictures.add(pictures.size() - 1, item);
        }


        GridLayoutManager imageLayoutManager = new GridLayoutManager(this, 4);

        // Width comes from DimenResolver.toPixels(296) and is split over four columns.
        pictureGrid.getLayoutParams().width = DimenResolver.toPixels(296);
        pictureGrid.setHasFixedSize(false);
        pictureGrid.setLayoutManager(imageLayoutManager);
        pictureAdapter = new LocalImageListAdapter(this, pictures);
        // Returning true consumes the touches handed to this listener, so the grid's own touch
        // handling, such as scrolling, does not run.
        pictureGrid.setOnTouchListener((View v, MotionEvent event) -> true);
        pictureGrid.setAdapter(pictureAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it opens the exit dialog, and closing goes
        // through the finish() in FeedBackActivity$4.
        new FeedbackExitDialog(FeedBackActivity.this, new FeedBackActivity$4(this)).show();
    }

    final void submitFeedback() {
        Map<String, String> postHash = new HashMap<String, String>();
        // Pictures are sent only when at least one real image sits beside the placeholder.
        if (pictures.size() >= 2) {
            StringBuffer picPath = new StringBuffer();
            for (int i = 0; i < pictures.size(); i++) {
                // An item is listed only if it has a remote URL, state 2 and type 1. What is sent
                // is its getLocalPath, which the upload completion set to the remote screenshot
                // URL, joined with commas.
                if (!TextUtils.isEmpty(pictures.get(i).getRemoteUrl()) && pictures.get(i).state == 2
                        && pictures.get(i).type == 1) {
                    if (i == 0) {
                        picPath.append(pictures.get(i).getLocalPath());
                    } else {
                        picPath.append("," + pictures.get(i).getLocalPath());
                    }
                }
            }
            postHash.put("pictures", picPath.toString());
        }
        // The email is always sent, passed through MD5Util.base64encode. The text is added only
        // when non-empty, since a form may be just email and pictures.
        postHash.put("email", MD5Util.base64encode(emailField.getText().toString()));
        if (!TextUtils.isEmpty(contentField.getText().toString())) {
            postHash.put("feedback", contentField.getText().toString());
        }
        postFeedback(postHash);
    }

    public void pickImage() {
        // The placeholder counts toward the size, so 4 entries mean three real images, the limit
        // set by maxPictureCount.
        if (pictures.size() >= maxPictureCount + 1) {
            Toast toast = Toast.makeText(this, "上传数量已达上限", Toast.LENGTH_LONG);
            JoinPoint joinPoint = Factory.makeJP(limitToastJoinPoint, this, toast);
            ToastAspect.aspectOf().toastShow(joinPoint);
            toast.show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 1110 must match the check in onActivityResult.
        startActivityForResult(intent, 1110);
    }

    private int maxPictureCount = 3;

    /**
     * 根据输入格式刷新提交按钮状态
     */
    public void refreshSubmitButton() {
        // Selected acts as the enabled flag that the submit listener tests.
        submitButton.setSelected(isFormComplete());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results for other request codes.
        if (resultCode == RESULT_OK && requestCode == 1110) {
            // The picked content is copied to a local temp path first, so the upload later reads a
            // plain File; the image-type check runs on that destination path.
            String to = ImageCaptureUtils.getTempPhotoPath();
            boolean result = ImageCaptureUtils.copyUriToFile(this, data.getData(), Uri.fromFile(new File(to)));
            //图片文件格式过滤
            if (result && isImageFile(to)) {
                ImageItem item = new ImageItem();
                item.setImageUrl(to);
                // Inserted before the placeholder. The grid and the button are then refreshed,
                // because a new picture can complete the form.
                pictures.add(pictures.size() - 1, item);
                pictureAdapter.notifyDataSetChanged();
                refreshSubmitButton();

                // Fires when the list reaches maxPictureCount + 1; for example, the third image
                // makes 4 entries and the toast reports 3.
                if (pictures.size() > 1 && pictures.size() == maxPictureCount + 1) {
                    Toast toast = Toast.makeText(this, "已上传" + maxPictureCount + "张图片", Toast.LENGTH_LONG);
                    JoinPoint joinPoint = Factory.makeJP(uploadedToastJoinPoint, this, toast);
                    ToastAspect.aspectOf().toastShow(joinPoint);
                    toast.show();

                }

            }
        }
    }

    private TextWatcher textWatcher = new FormWatcher();

    /**
     * Only onTextChanged does work; the other two callbacks are empty.
     */
    private class FormWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshSubmitButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * 找到需要提交的图片索引
     *
     * @return 如果返回-1，则表示没有需要提交的图片
     */
    private int findNextImageIndex(int startIndex) {
        // Looks from startIndex + 1 but stops before the last entry, the placeholder, and skips
        // null items and items without an image URL. With two images plus the placeholder (size
        // 3): from 0 it returns 1; from 1, 2 is not below 2, so it returns -1.
        if (startIndex + 1 < pictures.size() - 1) {
            if (pictures.get(startIndex + 1) == null || TextUtils.isEmpty(pictures.get(startIndex + 1).getImageUrl())) {
                return findNextImageIndex(startIndex + 1);
            } else {
                return startIndex + 1;
            }
        } else {
            return -1;
        }

    }


    /**
     * Uploads one picture and, on completion, calls itself for the next, so images go strictly one
     * after another and the form is posted only after the last. index must point at a real image;
     * the submit listener starts at 0.
     */
    public void uploadImage(File file, int index) {

        // An item with state 2 is not uploaded; the chain moves on exactly as after a finished
        // upload.
        if (pictures.get(index).state == 2) {//已上传的就略过
            int next = findNextImageIndex(index);
            if (next == -1) {//全部传完
                submitFeedback();
            } else {
                uploadImage(new File(pictures.get(next).getImageUrl()), next);
            }
            return;
        }

        // The current time in milliseconds followed by a random value from 0 to 15; for example,
        // 12345 and 7 give "123457". The same name is later stored as the item's remote URL.
        String remoteName = System.currentTimeMillis() + "" + new Random().nextInt(16);

        final String remotePath = VideoUploader.getScreenshotUrl(remoteName + ".jpg");
        long total = file.length();
        // One-element array so the lambda can keep a running total.
        final long[] done = {0L};

        Subscription subscription = VideoUploader.uploadVideo(file, remotePath)
                .map(dd -> {
                    // Adds each emitted amount to done[0] and divides by the file length: with a
                    // total of 2000, emissions summing to 500 give 25. distinct drops repeats, and
                    // throttleLast keeps at most one value per 16 ms. The subscriber ignores these
                    // values.
                    done[0] += dd;
                    return (int) (done[0] * 100f / total);
                })
                .distinct()
                .throttleLast(16, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                }, e -> onFeedbackError(e), () -> {
                    // Only completion advances the chain. An upload error closes the loading and
                    // shows the error toast (onFeedbackError); nothing is posted.
                    pictures.get(index).setLocalPath(remotePath);
                    pictures.get(index).setRemoteUrl(remoteName);
                    int next = findNextImageIndex(index);
                    if (next == -1) {//全部传完
                        submitFeedback();
                    } else {

                        uploadImage(new File(pictures.get(next).getImageUrl()), next);
                    }

                });
        // Kept so onDestroy can unsubscribe an upload that is still running.
        subscriptions.add(subscription);
    }

    private LoadingDialog loadingDialog;

    /**
     * Creates one dialog lazily and reuses it; the isShowing check keeps a second call from
     * showing it again.
     */
    final void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(FeedBackActivity.this);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending uploads and the post so their callbacks no longer run against the
        // destroyed screen.
        if (subscriptions != null)
            subscriptions.clear();
    }


    private void postFeedback(Map<String, String> params) {

        if (params != null) {
            // Every post carries this fixed version value, added after submitFeedback has built
            // the rest.
            params.put("version", "callershow_default");
        }

        // The auth token from AccountUtil goes with the form. Results arrive on the main thread,
        // so the handlers can touch views and dialogs.
        Subscription subscription = NetHandler.createService(FeedbackService.class)
                .sendFeedback(AccountUtil.getAuthToken(), params)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onFeedbackResponse(response), e -> onFeedbackError(e));

        subscriptions.add(subscription);
    }

    private void onFeedbackResponse(BaseResponse response) {
        hideLoading();
        // Only a non-null response with resultCode 2000 counts as success; anything else keeps the
        // screen open with an error toast, so the user can retry.
        if (response != null && response.resultCode == 2000) {
            CommonStatRecorder.recordEvent("path_user_feedback", "feedback_submit_success");
            ToastUtil.showMessage(FeedBackActivity.this, "上传成功");
            // Storing the time here starts the ten-minute window checked by isSubmitAllowed; a
            // failed post leaves the old time, so retries are not blocked.
            PrefUtil.setKey("KEY_FEEDBACK_LAST_TIME", System.currentTimeMillis());
            finish();
        } else {
            ToastUtil.showMessage(FeedBackActivity.this, "服务器异常");
        }
    }

    private void onFeedbackError(Throwable e) {
        // Shared by the upload chain and the post: any failure stops the flow, hides the loading
        // dialog and leaves the form as it was.
        hideLoading();
        e.printStackTrace();
        ToastUtil.showMessage(FeedBackActivity.this, "程序异常");
    }
}
